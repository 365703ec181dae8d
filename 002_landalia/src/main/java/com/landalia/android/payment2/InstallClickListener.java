/*
 * Handles button clicks on the install prompts shown by the payment service. Only step 0 acts, and
 * only for the positive button. It first tries to copy a bundled APK asset to the service's
 * apkPath and, if that works, opens the system package installer with request code 8012. Otherwise
 * it starts a network download through ApkUpgradeTask. With no network, it shows a close-only
 * alert whose listener uses step 1, which does nothing.
 */
package com.landalia.android.payment2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import com.landalia.android.payment.ApkDownloader;
import com.landalia.android.payment.FileUtil;

final class InstallClickListener implements DialogInterface.OnClickListener {
    private Context context;
    /**
     * Selects which dialog this listener serves. 0 is the install prompt; other values, such as 1
     * and 2 from the error alerts, fall through to no action.
     */
    private int step;
    final MokreditPaymentService service;
    
    public InstallClickListener(MokreditPaymentService service, Context context, int step){
    	this.service = service;
        this.context = context;
        this.step = step;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.step) {
        case 0:
            if(DialogInterface.BUTTON_POSITIVE == which){
            	if (FileUtil.copyAsset(context, "Mo9payService.apk", service.apkPath)){
            		String apkPath = service.apkPath;
                    if(apkPath != null) {//提示用户安装apk文件:
                        File apkFile = new File(apkPath);
                        if(apkFile.exists()) {
                        	// Makes the file readable by other processes so the installer can open
                        	// it from the app's cache directory.
                        	FileUtil.chmod("644", apkPath);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(apkFile), 
                                    "application/vnd.android.package-archive");
                            // 8012 is the request code ResultForwarder watches to relaunch the
                            // payment once the installer returns.
                            service.activity.startActivityForResult(intent, 8012);
                        }
                    }
            	} else {
	            	if(ApkDownloader.checkNetwork(this.context)) {
	                	// UpgradeHandler receives the download result and opens the installer on
	                	// success.
	                	new ApkUpgradeTask(service.activity, this.service.apkPath, new UpgradeHandler(this.service)).execute();
	                }else {
	                    this.service.showAlert("MO9安全支付", "未检测到网络连接，请稍后重试!", 
	                            null, "关闭", new InstallClickListener(this.service, this.service.activity, 1));
	                }
            	}
            	
            }
            break;
        default:
            break;
        }
    }
}

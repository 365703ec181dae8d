/*
 * Receives the result message from ApkUpgradeTask on the handler's thread. what 1, with the APK
 * path as obj, makes the file readable and opens the system installer with request code 8012. what
 * 0 shows a close-only failure alert whose listener uses step 2, which takes no action. Other what
 * values are ignored.
 */
package com.landalia.android.payment2;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

import com.landalia.android.payment.FileUtil;

final class UpgradeHandler extends Handler {

	final MokreditPaymentService service;
	
	UpgradeHandler(MokreditPaymentService service){
		this.service = service;
	}
	@Override
    public final void handleMessage(Message msg) {
        if(msg.what == 1) {//下载支付服务Apk文件成功(提示用户安装apk文件):
            String apkPath = (String) msg.obj;
            if(apkPath != null) {
                File apkFile = new File(apkPath);
                // If no file exists at the path, the message is dropped without any prompt.
                if(apkFile.exists()) {
                	FileUtil.chmod("644", apkPath);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(apkFile), 
                            "application/vnd.android.package-archive");
                    service.activity.startActivityForResult(intent, 8012);
                }
            }
        } else if (msg.what == 0){
        	service.showAlert("MO9安全支付", "MO9安全支付服务下载失败!\n请稍后再试!",
                    null, "关闭", new InstallClickListener(service, service.activity, 2));
        }
    }
}

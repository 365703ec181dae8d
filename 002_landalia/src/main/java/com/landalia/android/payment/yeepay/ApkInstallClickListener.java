/*
 * Handles the buttons of the Yeepay install dialogs; only action 0 with its positive button does
 * any work. It first copies the bundled APK from assets to helper.apkPath and opens the package
 * installer with request code 8002. If the copy fails, it downloads the APK when a network is
 * available, or else shows a notice with only a close button. Actions 1 and 2 mark those notice
 * dialogs and do nothing on click.
 */
package com.landalia.android.payment.yeepay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.landalia.android.payment.ApkDownloader;
import com.landalia.android.payment.FileUtil;

import java.io.File;

final class ApkInstallClickListener implements DialogInterface.OnClickListener {

    final YeepayServiceHelper helper;
    private Context context;
    private int action;

    public ApkInstallClickListener(YeepayServiceHelper helper, Context context,
            int action) {
        this.helper = helper;
        this.context = context;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
        case 0: {
            if (DialogInterface.BUTTON_POSITIVE == which) {
                // 安装易宝安全支付服务
                boolean result = FileUtil.copyAsset(context,
                        "YeepayService.apk", helper.apkPath);
                // The installer is launched only when a file exists at apkPath after the copy;
                // chmod 644 lets other processes read the file. If no file exists, the click ends
                // silently.
                if (result) {
                    if (helper.apkPath != null) {
                        File file = new File(helper.apkPath);
                        if (file.exists()) {
                            FileUtil.chmod("644", helper.apkPath);
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setDataAndType(Uri.fromFile(file),
                                    "application/vnd.android.package-archive");
                            helper.activity.startActivityForResult(intent, 8002);

                        }
                    }
                } else {
                    boolean networkAvailable = ApkDownloader
                            .isNetworkAvailable(context);

                    if (networkAvailable) {

                        // The download runs asynchronously; YeepayHandler receives code 1 or 0 and
                        // then either installs the file or shows a failure dialog.
                        new UpgradeDownloadTask(helper.activity,
                                helper.apkPath, new YeepayHandler(helper))
                                .execute(new Void[0]);

                    } else {
                        final String message = "未检测到网络连接，请稍后重试!";
                        helper.showDialog("易宝安全支付", message, null, "关闭",
                                new ApkInstallClickListener(helper,
                                        helper.activity, 1));
                    }
                }
            }
        }
            break;
        default:
            break;
        }
    }
}

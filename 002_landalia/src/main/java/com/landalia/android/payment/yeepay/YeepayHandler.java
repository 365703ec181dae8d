/*
 * Acts on UpgradeDownloadTask results. what 1 opens the APK at msg.obj in the package installer
 * with request code 8002, and YeepayResultListener uses that code to launch the plugin afterwards.
 * what 0 shows a download-failed dialog with only a close button.
 */
package com.landalia.android.payment.yeepay;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.landalia.android.payment.FileUtil;

import java.io.File;

final class YeepayHandler extends Handler {

    final YeepayServiceHelper helper;

    YeepayHandler(YeepayServiceHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            String fullPath = (String) msg.obj;
            if (fullPath != null) {
                File file = new File(fullPath);
                // A path with no file behind it ends silently, with no dialog and no callback.
                if (file.exists()) {
                    FileUtil.chmod("644", fullPath);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.fromFile(file),
                            "application/vnd.android.package-archive");
                    helper.activity.startActivityForResult(intent, 8002);

                }
            }
        } else if (msg.what == 0) {
            final String message = "易宝安全支付服务下载失败!\n请稍后再试!";
            helper.showDialog("易宝安全支付", message, null, "关闭",
                    new ApkInstallClickListener(helper, helper.activity, 2));
        }
    }

}

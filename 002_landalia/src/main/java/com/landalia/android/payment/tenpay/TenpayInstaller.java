/*
 * Extends the service helper so that its install prompt becomes a local confirm dialog. It
 * remembers the package path for InstallClickListener and keeps the activity that later starts the
 * installer.
 */
package com.landalia.android.payment.tenpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tenpay.android.service.TenpayServiceHelper;

public final class TenpayInstaller extends TenpayServiceHelper {
	Activity activity;
	String pendingInstallPath;

	public TenpayInstaller(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public final void showInstallConfirmDlg(Context context,
			String saveFileName,
			DialogInterface.OnCancelListener onCancelListener) {
		// 弹出一个窗口让用户确认是否进行程序的安装
		pendingInstallPath = saveFileName;
		// pendingInstallPath must already be set when the dialog shows, because the confirm button
		// reads it. The caller's cancel listener runs for both the back key and the negative
		// button.
		new AlertDialog.Builder(context).setTitle("提醒").setMessage("是否安装财付通手机安全支付服务？")
				.setPositiveButton("确定", new InstallClickListener(this))
				.setNegativeButton("取消", new CancelClickListener(this))
				.setOnCancelListener(onCancelListener).create().show();

	}

}

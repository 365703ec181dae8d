/*
 * Handles the confirm button of the install dialog by making the pending package file readable and
 * handing it to the system package installer.
 */
package com.landalia.android.payment.tenpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class InstallClickListener implements DialogInterface.OnClickListener {

	final TenpayInstaller installer;

	InstallClickListener(TenpayInstaller installer) {
		this.installer = installer;
	}

	@Override
	public final void onClick(DialogInterface dlg, int which) {
		// 修改apk文件的权限
		installer.chmod("644", installer.pendingInstallPath);

		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(Uri.parse("file://"
				+ installer.pendingInstallPath),
				"application/vnd.android.package-archive");
		// TenpayResultListener matches request code 4001 to resume the payment once the installer
		// returns.
		installer.activity.startActivityForResult(intent, 4001);

	}

}

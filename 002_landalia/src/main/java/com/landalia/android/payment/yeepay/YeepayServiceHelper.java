/*
 * Checks whether the Yeepay service app is installed, prompts to install it when it is absent, and
 * launches its plugin activity with the payment bundle. startPayment stores the bundle in extras
 * and sets apkPath, and both are used later. launchPlugin adds appId to extras and starts the
 * plugin with request code 8001, while ApkInstallClickListener copies or downloads the APK into
 * apkPath.
 */
package com.landalia.android.payment.yeepay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class YeepayServiceHelper {
	Activity activity;
	private Bundle extras;
	String apkPath;

	public YeepayServiceHelper(Activity activity) {
		this.activity = activity;
	}

	final Dialog showDialog(final String title, final String message,
			final String positiveLabel, final String negativeLabel,
			DialogInterface.OnClickListener clickListener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(title);
		builder.setMessage(message);
		// A null label leaves out that button; one listener serves both buttons and tells them
		// apart by its which argument.
		if (positiveLabel != null) {
			builder.setPositiveButton(positiveLabel, clickListener);
		}
		if (negativeLabel != null) {
			builder.setNegativeButton(negativeLabel, clickListener);
		}
		builder.create();
		return builder.show();
	}

	public final void startPayment(Bundle paymentArgs) {
		// A null bundle is ignored completely and leaves extras as it was.
		if (paymentArgs != null) {
			extras = paymentArgs;

			if (this.isServiceInstalled()) {
				launchPlugin();
			} else {
				apkPath = activity.getCacheDir().getAbsolutePath()
						+ "/YeepayService.apk";

				final String title = "易宝安全支付";
				final String message = "为保证您的交易安全，需要你安装易宝安全支付服务，才能进行付款。";
				final String confirmText = "确定";
				final String cancelText = "关闭";

				showDialog(title, message, confirmText, cancelText,
						new ApkInstallClickListener(this, activity, 0));
			}
		}
	}

	/** 检测易宝安全支付服务是否已安装 */
	public final boolean isServiceInstalled() {
		try {
			PackageInfo packageInfo = activity.getPackageManager()
					.getPackageInfo("com.yeepay.android.service", 0);
			// A missing package shows up as NameNotFoundException, which is caught here so the
			// method returns false.
			if (packageInfo != null) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return false;

	}

	/** 启动易宝安全支付服务 */
	public final void launchPlugin() {
		Intent intent = new Intent("com.yeepay.android.plugin");
		extras.putString("appId", activity.getPackageName());
		intent.putExtras(extras);
		activity.startActivityForResult(intent, 8001);
	}
}

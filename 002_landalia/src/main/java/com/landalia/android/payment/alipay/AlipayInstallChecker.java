package com.landalia.android.payment.alipay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.landalia.android.payment.FileUtil;

import java.io.File;

/**
 * Whether the Alipay app (its secure pay service) is installed; when it is not, installs the one
 * bundled with the app: the asset is copied and the install intent started for result 6001.
 */
public final class AlipayInstallChecker {
	static final String PACKAGE = "com.alipay.android.app";
	static final String ASSET = "alipay_plugin.apk";

	private final Activity activity;

	public AlipayInstallChecker(Activity activity) {
		this.activity = activity;
	}

	/** True when installed; otherwise starts the install of the bundled app and returns false. */
	public boolean isInstalled() {
		if (recheckInstalled()) {
			return true;
		}
		String path = activity.getCacheDir().getAbsolutePath() + "/" + ASSET;
		if (FileUtil.copyAsset(activity, ASSET, path)) {
			FileUtil.chmod("644", path);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
			activity.startActivityForResult(intent, 6001);
		}
		return false;
	}

	/** True when the Alipay app is installed now. */
	public boolean recheckInstalled() {
		try {
			return activity.getPackageManager().getPackageInfo(PACKAGE, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}

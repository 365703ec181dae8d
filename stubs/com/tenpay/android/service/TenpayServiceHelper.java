// Stand-in for the Tenpay SDK's service helper: it looks the Tenpay service app up by package, offers
// the installer bundled as an asset (none: the install is backed out), and answers every pay call unpaid.
package com.tenpay.android.service;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

public class TenpayServiceHelper {
	public static final String SERVICE_PACKAGE = "com.tenpay.android.service";
	public static final String UNPAID = "{\"statusCode\":\"-1\",\"info\":\"unpaid\"}";

	protected Context context;

	public TenpayServiceHelper(Context context) {
		this.context = context;
	}

	public void setLogEnabled(boolean enabled) {
	}

	public boolean isTenpayServiceInstalled() {
		try {
			return context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void installTenpayService(DialogInterface.OnCancelListener onCancel) {
		File file = new File(context.getCacheDir(), "TenpayService.apk");
		try (InputStream in = context.getAssets().open("TenpayService.apk");
				FileOutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		} catch (Exception e) {
			onCancel.onCancel(null);
			return;
		}
		showInstallConfirmDlg(context, file.getAbsolutePath(), onCancel);
	}

	public void showInstallConfirmDlg(Context context, String saveFileName, DialogInterface.OnCancelListener onCancel) {
	}

	public void chmod(String permission, String path) {
		new File(path).setReadable(true, false);
	}

	public void pay(HashMap attributes, Handler handler, int what) {
		handler.sendMessage(Message.obtain(handler, what, UNPAID));
	}
}

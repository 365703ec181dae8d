/*
 * Downloads the service APK in the background behind a non-cancelable progress dialog and reports
 * the result to a Handler. It first fetches a JSON descriptor that gives the file name and
 * expected length. If targetPath already holds a file of that length, it skips the download;
 * otherwise it fetches the named file into targetPath. onPostExecute posts what=1 on success or 0
 * on failure, with targetPath as obj.
 */
package com.landalia.android.payment.yeepay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.landalia.android.payment.ApkDownloader;

import java.io.File;

import org.json.JSONObject;

public final class UpgradeDownloadTask extends AsyncTask {

	/** 临时文件存放路径 */
	private final static String UPGRADE_DIR = Environment
			.getExternalStorageDirectory() + "/.temp/.upgrade/";
	private Context context;
	private String targetPath;
	private Handler handler;
	private ProgressDialog progressDialog;

	@Override
	protected final void onPreExecute() {
		// progress dialog
		dismissProgress();
		progressDialog = new ProgressDialog(context);
		final String message = "正在下载易宝安全支付服务，请稍侯...";
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setMax(100);
		progressDialog.show();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		Integer[] progress = (Integer[]) values;
		progressDialog.setProgress(progress[0]);
	}

	private void dismissProgress() {
		if ((null != progressDialog) && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}

	public UpgradeDownloadTask(Context context, String targetPath,
			Handler handler) {
		this.context = context;
		this.targetPath = targetPath;
		this.handler = handler;
	}

	/** 升级包下载 */
	private Integer download() {
		try {
			StringBuilder path = new StringBuilder();
			path.append("https://mpay.yeepay.com/");
			path.append("mobile-app-server/");
			path.append("download/upgrade.jso");
			String script = new ApkDownloader(context, path.toString())
					.fetch();

			if (null != script) {
				JSONObject json = new JSONObject(script);
				String filename = json.getString("fn");
				long length = json.getLong("len");

				File f = new File(UPGRADE_DIR);
				if (!f.exists()) {
					f.mkdirs();
				}
				File file = new File(targetPath);

				// Length is the only check on an existing file: a 500000-byte file checked against
				// len 500000 returns 1 without downloading.
				if (file.exists()) {
					if (file.length() == length) {
						return 1;// 文件已存在,直接安装
					}
				}

				path = new StringBuilder();
				path.append("https://mpay.yeepay.com/");
				path.append("mobile-app-server/");
				path.append("download/");
				path.append(filename);

				ApkDownloader downloader = new ApkDownloader(context,
						path.toString());

				boolean downloadResult = downloader.fetchTo(file);

				if (downloadResult) {
					return 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is reached on a null descriptor, a failed download or any exception, such as a
		// missing JSON key, and all of them report 0.
		return 0;

	}

	@Override
	protected final Object doInBackground(Object... params) {
		return download();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer code = (Integer) result;
		dismissProgress();

		// The Integer result becomes msg.what, which YeepayHandler matches as 1 or 0.
		handler.sendMessage(Message.obtain(handler, code, targetPath));
	}

}

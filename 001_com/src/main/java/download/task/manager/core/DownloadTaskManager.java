package download.task.manager.core;

import android.content.Context;

import common.log.Logger;

import download.data.model.bean.DownloadBean;
import download.db.DownloadDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs downloads one after another on one background thread. Row states: 3 downloaded,
 * 4 paused (a failed attempt also ends in 4, with try_count raised).
 */
public class DownloadTaskManager {

	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	/** Resumes every unfinished download of this app that DownloadDao lists. */
	public static void reDownload(Context context) {
		final Context app = context.getApplicationContext();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				for (DownloadBean bean : DownloadDao.getDownloadListByPauseThisPkg(app)) {
					download(app, bean);
				}
			}
		});
	}

	/** Fetches the url to the save path, going on from the bytes already there when the server allows. */
	private static void download(Context context, DownloadBean bean) {
		File file = new File(bean.savePath);
		long done = file.length();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(bean.url).openConnection();
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code + " for " + bean.url);
			}
			boolean append = code == HttpURLConnection.HTTP_PARTIAL;
			if (!append) {
				done = 0;
			}
			int length = conn.getContentLength();
			bean.totalBytes = length < 0 ? -1 : done + length;
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, append);
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1; ) {
					out.write(buf, 0, n);
					done += n;
				}
			} finally {
				out.close();
				in.close();
			}
			bean.currentBytes = done;
			if (bean.totalBytes < 0) {
				bean.totalBytes = done;
			}
			bean.state = 3;
		} catch (IOException e) {
			Logger.i(e);
			bean.currentBytes = file.length();
			bean.tryCount++;
			bean.state = 4;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			DownloadDao.updateDownload(context, bean);
		}
	}

}

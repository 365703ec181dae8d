package com.landalia.android.payment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a url over HTTP: its text (Tenpay's token, Yeepay's upgrade script) or its body into a
 * file (a helper app's installer).
 */
public final class ApkDownloader {
	private final String url;

	public ApkDownloader(Context context, String url) {
		this.url = url;
	}

	/** The body as UTF-8 text, or null when the request fails or answers other than 200. */
	public String fetch() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			return copyTo(out) ? out.toString("UTF-8") : null;
		} catch (IOException e) {
			return null;
		}
	}

	/** Writes the body to file; on failure returns false and leaves no file. */
	public boolean fetchTo(File file) {
		boolean ok = false;
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				ok = copyTo(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!ok) {
			file.delete();
		}
		return ok;
	}

	/** The name the Mo9 channel uses for {@link #fetchTo}. */
	public boolean download(File file) {
		return fetchTo(file);
	}

	private boolean copyTo(OutputStream out) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** True when Android reports a connected network. */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The name the Mo9 channel uses for {@link #isNetworkAvailable}. */
	public static boolean checkNetwork(Context context) {
		return isNetworkAvailable(context);
	}
}

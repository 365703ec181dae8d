package com.landalia.android.log;

import android.util.Log;

/**
 * The pay plug-in's log, written to the Android log under the tag "landalia".
 */
public final class Logger {
	private static final String TAG = "landalia";

	public static void log(String msg) {
		Log.v(TAG, "" + msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, "" + msg);
	}

	public static void info(String msg) {
		Log.i(TAG, "" + msg);
	}

	public static void error(String msg) {
		Log.e(TAG, "" + msg);
	}
}

/*
 * Sends device-module messages to logcat under one tag, one method per priority: debug, info, warn
 * and error.
 */
package com.landalia.device;

import android.util.Log;

public final class DebugLog {
	private static final String TAG = "LandaliaDevice";

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void warn(String msg) {
		Log.w(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}

/*
 * Sends the SDK's messages to logcat at debug level under one tag.
 */
package com.landalia.common.log;

import android.util.Log;

/** The SDK's debug log. */
public final class SdkLog {
	private static final String TAG = "landalia";

	public static void print(String msg) {
		Log.d(TAG, msg);
	}
}

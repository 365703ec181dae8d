package com.landalia.android.act;

import android.content.Context;

import com.landalia.android.log.Logger;

/**
 * Loads the plug-in's native library "kypay" when the app ships it.
 */
public final class KypayLoader {
	public static boolean load(Context context) {
		try {
			System.loadLibrary("kypay");
			return true;
		} catch (UnsatisfiedLinkError e) {
			Logger.error("kypay not loaded: " + e);
			return false;
		}
	}
}

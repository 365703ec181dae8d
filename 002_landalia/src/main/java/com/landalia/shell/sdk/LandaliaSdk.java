package com.landalia.shell.sdk;

import android.content.Context;

public class LandaliaSdk {

	public static boolean mIsInitLandaliaSdk = false;

	public static void initLandaliaSdk(Context context) {
		mIsInitLandaliaSdk = true;
	}
}

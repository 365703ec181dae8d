// Stand-in for the social SDK's entry: it logs the calls it gets; no community service is reached.
package com.elmetia.open;

import android.app.Activity;
import android.util.Log;

public class ElmeTia {

	private static final String TAG = "ElmeTia";

	public static void startWithAppKey(Activity activity, String appKey, String appSecret) {
		Log.d(TAG, "startWithAppKey " + appKey);
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause " + activity.getClass().getSimpleName());
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume " + activity.getClass().getSimpleName());
	}
}

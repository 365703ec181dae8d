// Stand-in for the statistics SDK: it logs the lifecycle calls it gets and uploads nothing.
package com.landalia.statisticmob;

import android.content.Context;
import android.util.Log;

public class StatMob implements IStatistic {

	private static final String TAG = "StatMob";
	private static StatMob sInstance;

	public static synchronized IStatistic getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new StatMob();
		}
		return sInstance;
	}

	public void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}
}

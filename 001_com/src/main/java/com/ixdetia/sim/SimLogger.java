/*
 * Writes a message to the Android debug log under the tag SimInfo.
 */
package com.ixdetia.sim;

import android.util.Log;

class SimLogger {
	static void log(String msg) {
		Log.d("SimInfo", msg);
	}
}

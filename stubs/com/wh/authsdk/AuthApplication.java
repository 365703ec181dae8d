// Stand-in for the sign-in SDK's application hook: it logs the attach; no sign-in service is reached.
package com.wh.authsdk;

import android.app.Application;
import android.util.Log;

public class AuthApplication {

	public static void attach(Application application) {
		Log.d("AuthApplication", "attach " + application.getPackageName());
	}
}

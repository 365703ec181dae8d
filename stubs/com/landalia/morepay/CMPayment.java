// Stand-in for the carrier billing SDK. No carrier is reached: every order answers unpaid (-1), and
// the exit call answers 1, "no exit screen of the SDK's own", so the game shows its own.
package com.landalia.morepay;

import android.app.Activity;
import android.util.Log;

public class CMPayment {

	public static final int PAY_FAILED = -1;
	public static final int EXIT_BY_GAME = 1;

	private static final String TAG = "CMPayment";
	private static CMPayment sInstance;

	public static synchronized CMPayment getInstance() {
		if (sInstance == null) {
			sInstance = new CMPayment();
		}
		return sInstance;
	}

	public void initCMPSdk(Activity activity) {
		Log.d(TAG, "initCMPSdk " + activity.getPackageName());
	}

	public void sendOrder(Activity activity, CMPaymentInfo info) {
		Log.d(TAG, "sendOrder payId=" + info.getPayId() + ",payType=" + info.getPayType());
		info.getPayResultCMPSdkCallBack().onResult(PAY_FAILED, info);
	}

	public void exitCMPSdk(Activity activity, ExitCMPSdkCallBack callBack) {
		callBack.onResult(EXIT_BY_GAME, null);
	}

	public void destroyCMPSdk(Activity activity) {
		Log.d(TAG, "destroyCMPSdk");
	}
}

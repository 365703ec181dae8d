// Stand-in for the Alipay client's pay call. The Alipay app is not reached: every order answers
// unpaid, as the client does when the user leaves the pay screen (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

	public static final String UNPAID = "resultStatus={6001};memo={user canceled};result={}";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		Log.d("PayTask", "pay " + orderInfo);
		return UNPAID;
	}
}

/*
 * Runs one payment through the external app. start builds a service on the host activity, calls
 * pay, and registers a ResultForwarder so that activity results come back here. result and orderId
 * are package fields that the forwarder fills before it calls the callback; result starts at -1.
 */
package com.landalia.android.payment2;

import android.app.Activity;

import com.landalia.common.log.SdkLog;
import com.landalia.android.act.LandaliaPaymentActivity;
import com.landalia.android.payment.BasePayTask;
import com.landalia.android.payment.PaymentCallback;
import com.landalia.android.payment.PayParams;

public final class PaymentController extends BasePayTask {
	Activity activity;
	PaymentCallback callback;
	MokreditPaymentService service;
	int result = -1;
	String orderId = null;
	
	@Override
	public final void start(LandaliaPaymentActivity paymentActivity,
			PaymentCallback callback, PayParams params) {
		SdkLog.print("start mo9pay");
		activity = paymentActivity.getHostActivity();
		this.callback = callback;
		service = new MokreditPaymentService(paymentActivity.getHostActivity());
		// The cast requires callers to pass an OrderParams. Any other PayParams subtype throws
		// ClassCastException.
		service.pay((OrderParams) params);
		paymentActivity .setActivityResultListener(new ResultForwarder(this));
	}
}

/*
 * Starts a Yeepay payment. It fills in the order's time and requestId, packs the order into a
 * bundle, and signs customerNumber, requestId, amount, subject and time, joined by "$", with
 * YeepaySigner and hmacKey. The bundle then goes to YeepayServiceHelper. The listener registered
 * at the end handles both the plugin's reply and a finished install.
 */
package com.landalia.android.payment.yeepay;

import android.os.Bundle;

import com.landalia.android.act.LandaliaPaymentActivity;
import com.landalia.android.payment.BasePayTask;
import com.landalia.android.payment.PaymentCallback;
import com.landalia.android.payment.PayParams;

public final class YeepayPayment extends BasePayTask {

	PaymentCallback callback;
	YeepayOrder order;
	YeepayServiceHelper service;

	public final void start(final LandaliaPaymentActivity host,
			final PaymentCallback callback, final PayParams params) {
		System.out.println("start yeepay");

		this.callback = callback;
		order = (YeepayOrder) params;
		order.time = System.currentTimeMillis() + "";
		// Without extra data, a generated order number is put in front of the built id; with extra
		// data, the built id alone becomes requestId.
		if (!order.hasExtra) {
			order.requestId = PayParams.generateOrderNo(host.getActivity())
					+ order.buildOrderId();
		} else {
			order.requestId = order.buildOrderId();
		}
		String amountStr = order.getAmountYuan();

		service = new YeepayServiceHelper(host.getActivity());

		Bundle paymentBundle = new Bundle();
		paymentBundle.putString("customerNumber", order.customerNumber);
		paymentBundle.putString("requestId", order.requestId);
		paymentBundle.putString("amount", amountStr);
		paymentBundle.putString("productName", order.subject);
		paymentBundle.putString("time", order.time);
		paymentBundle.putString("productDesc", order.body);

		// productDesc travels in the bundle, but only the subject, sent as productName, enters the
		// signed string.
		StringBuilder hmacData = new StringBuilder();
		hmacData.append(order.customerNumber).append("$");
		hmacData.append(order.requestId).append("$");
		hmacData.append(amountStr).append("$");
		hmacData.append(order.subject).append("$");
		hmacData.append(order.time);

		System.out.println(hmacData.toString());
		String hmac = YeepaySigner.sign(hmacData.toString(), order.hmacKey);

		paymentBundle.putString("hmac", hmac);

		service.startPayment(paymentBundle);
		// The listener is set after startPayment, because an installed service launches the plugin
		// at once and its result only arrives later through this listener.
		host.setActivityResultListener(new YeepayResultListener(this));
	}

}

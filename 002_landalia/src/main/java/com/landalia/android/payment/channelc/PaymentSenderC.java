/*
 * Starts a Yeepay payment for option 1: builds the order from the screen's parameters and hands it
 * to YeepayPayment.
 */
package com.landalia.android.payment.channelc;

import com.landalia.android.act.LandaliaPaymentActivity;
import com.landalia.android.payment.PaymentCallback;
import com.landalia.android.payment.yeepay.YeepayOrder;
import com.landalia.android.payment.yeepay.YeepayPayment;

/** Option 1: Yeepay. merchantId is the customer number, key the hmac key. */
public final class PaymentSenderC {
	public final void pay(LandaliaPaymentActivity activity, PaymentCallback callback, PaymentParamsC params) {
		// Beyond what toOrder copies, Yeepay takes only merchantId and key; account, secret and
		// extra go unread here.
		YeepayOrder order = params.toOrder(new YeepayOrder());
		order.customerNumber = params.merchantId;
		order.hmacKey = params.key;
		new YeepayPayment().start(activity, callback, order);
	}
}

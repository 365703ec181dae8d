package com.landalia.android.payment.channelb;

import com.landalia.android.act.LandaliaPaymentActivity;
import com.landalia.android.payment.PaymentCallback;
import com.landalia.android.payment.tenpay.TenpayOrder;
import com.landalia.android.payment.tenpay.TenpayPayment;

/** Option 2: Tenpay. merchantId is the bargainor id, key the MD5 key, extra the notify url. */
public final class PaymentSenderB {
	public final void pay(LandaliaPaymentActivity activity, PaymentCallback callback, PaymentParamsB params) {
		TenpayOrder order = params.toOrder(new TenpayOrder());
		order.bargainorId = params.merchantId;
		order.key = params.key;
		order.notifyUrl = params.extra;
		new TenpayPayment().start(activity, callback, order);
	}
}

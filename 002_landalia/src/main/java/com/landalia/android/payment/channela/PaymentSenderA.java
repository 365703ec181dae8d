package com.landalia.android.payment.channela;

import com.landalia.android.act.LandaliaPaymentActivity;
import com.landalia.android.payment.PaymentCallback;
import com.landalia.android.payment.alipay.AlipayOrder;
import com.landalia.android.payment.alipay.AlipayTask;

/**
 * Option 3: Alipay. merchantId is the partner, account the seller, key the RSA private key,
 * secret Alipay's public key, extra the notify url.
 */
public final class PaymentSenderA {
	public final void pay(LandaliaPaymentActivity activity, PaymentCallback callback, PaymentParamsA params) {
		AlipayOrder order = params.toOrder(new AlipayOrder());
		order.partner = params.merchantId;
		order.seller = params.account;
		order.privateKey = params.key;
		order.publicKey = params.secret;
		order.notifyUrl = params.extra;
		new AlipayTask().start(activity, callback, order);
	}
}

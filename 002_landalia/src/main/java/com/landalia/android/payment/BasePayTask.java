package com.landalia.android.payment;

import com.landalia.android.act.LandaliaPaymentActivity;

/**
 * 所有支付方式的抽象实现
 */
public abstract class BasePayTask {
	/** Pays params through this channel; the result bundle (type, result, orderId) goes to callback. */
	public abstract void start(LandaliaPaymentActivity activity, PaymentCallback callback, PayParams params);
}

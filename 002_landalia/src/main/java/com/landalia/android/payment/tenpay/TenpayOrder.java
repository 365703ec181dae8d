/*
 * Order fields for this payment; TenpayPayment.start assigns billNo.
 */
package com.landalia.android.payment.tenpay;

import com.landalia.android.payment.PayParams;

public final class TenpayOrder extends PayParams {
	String billNo;
	public String bargainorId;
	public String key;

	/** 通知URL */
	public String notifyUrl;

}

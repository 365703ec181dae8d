/*
 * Order fields for this payment; YeepayPayment.start fills in requestId and time, building
 * requestId partly from buildOrderId.
 */
package com.landalia.android.payment.yeepay;

import com.landalia.android.payment.PayParams;
import com.landalia.android.util.Logger;

public final class YeepayOrder extends PayParams {

	/** 易宝客户号 */
	public String customerNumber;
	public String hmacKey;

	String requestId;// 订单号
	String time;

	public final String buildOrderId() {
		String orderId = buildExtraData();
		Logger.debug("orderId=" + orderId);
		// Concatenating with "" turns a null from buildExtraData into the text "null".
		return "" + orderId;
	}
}

/*
 * Adds signing keys, account fields and a notify URL to the payment parameters; outTradeNo is
 * filled in by AlipayTask.start.
 */
package com.landalia.android.payment.alipay;

import com.landalia.android.payment.PayParams;

public final class AlipayOrder extends PayParams {
	public String partner;
	public String seller;
	public String privateKey;
	public String publicKey;
	public String notifyUrl;
	String outTradeNo;

}

/*
 * Adds the merchant, callback, signing and version fields that buildPayUrl puts into the signed
 * payment request.
 */
package com.landalia.android.payment2;

import com.landalia.android.payment.PayParams;

public final class OrderParams extends PayParams{
	public String appId;
	public String notifyUrl;
	public String payToEmail;
	public String signKey;
	public String version;

}

/*
 * Wraps any failure in parsing the token response XML and keeps the cause.
 */
package com.landalia.android.payment.tenpay;

/** 财付通支付 解析异常 */
public final class TenpayParseException extends Exception {

	public TenpayParseException(String message, Throwable cause) {
		super(message, cause);
	}
}

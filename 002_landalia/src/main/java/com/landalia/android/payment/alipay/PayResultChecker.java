package com.landalia.android.payment.alipay;

import org.json.JSONObject;

/**
 * Checks the signature of the Alipay app's answer,
 * resultStatus={..};memo={..};result={..&sign_type="RSA"&sign=".."}: the signed part is the
 * result up to "&sign_type=".
 */
public final class PayResultChecker {
	public static final int INVALID = 0;
	public static final int SIGN_FAILED = 1;
	public static final int SIGN_OK = 2;

	private final String content;
	private final String publicKey;

	public PayResultChecker(String content, String publicKey) {
		this.content = content;
		this.publicKey = publicKey;
	}

	/** SIGN_FAILED only when an RSA signature is present and does not match; INVALID when the answer has no signed result. */
	public int checkSign() {
		try {
			String result = PayUiUtil.parseKeyValues(content, ";").getString("result");
			result = result.substring(1, result.length() - 1);
			String signed = result.substring(0, result.indexOf("&sign_type="));
			JSONObject fields = PayUiUtil.parseKeyValues(result, "&");
			String signType = fields.getString("sign_type").replace("\"", "");
			String sign = fields.getString("sign").replace("\"", "");
			if (signType.equalsIgnoreCase("RSA") && !RsaSigner.verify(signed, sign, publicKey)) {
				return SIGN_FAILED;
			}
			return SIGN_OK;
		} catch (Exception e) {
			return INVALID;
		}
	}
}

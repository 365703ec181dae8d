package com.landalia.android.payment.yeepay;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Yeepay's hmac: HMAC-MD5 of the UTF-8 data under the merchant key, as lower-case hex. */
public final class YeepaySigner {

	/** The hmac, or null when data or key is missing. */
	public static String sign(String data, String key) {
		try {
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacMD5"));
			byte[] digest = mac.doFinal(data.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

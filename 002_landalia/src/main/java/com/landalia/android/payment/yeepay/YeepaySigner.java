package com.landalia.android.payment.yeepay;

import com.landalia.platform.util.ByteEncoder;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Yeepay's hmac: HMAC-MD5 of the UTF-8 data under the merchant key, as lower-case hex. */
public final class YeepaySigner {

	/** The hmac, or null when data or key is missing. */
	public static String sign(String data, String key) {
		try {
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacMD5"));
			return ByteEncoder.encode(mac.doFinal(data.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

/*
 * Signs payment parameters by joining them as sorted key=value pairs, appending a secret key and
 * hashing the result with MD5.
 */
package com.landalia.android.payment2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class SignUtil {
	
	private static SignUtil instance = new SignUtil();

	private static String md5Hex(String md5KeySecret) {// 以UTF-8计算MD5，输出大写十六进制字符串
		byte[] code = null;
		try {
			code = md5KeySecret.getBytes("UTF-8");
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(code);
			byte[] md5 = md.digest();
			// Each byte becomes two uppercase hex digits, with a leading 0 added for single
			// digits. For byte 0x0A, toHexString gives a, so 0A is appended. The method returns
			// null if UTF-8 encoding is unsupported.
			StringBuffer result = new StringBuffer(md5.length);
			for (int i = 0; i < md5.length; i++) {
				String hex = Integer.toHexString(md5[i] & 0xFF);
				if (hex.length() < 2) {
					result.append(0);
				}
				result.append(hex.toUpperCase());
			}
			return result.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Keys are sorted, sign and sign_type are skipped, and each remaining pair is joined as
	 * key=value&. The trailing & is cut and the key is appended directly, so {b=2, a=1} with key K
	 * hashes a=1&b=2K. Null values appear as null. A map with no other keys has no &, so
	 * lastIndexOf returns -1 and substring throws.
	 */
	public static String sign(Map params, String signKey) {
		List keys = new ArrayList(params.keySet());
		Collections.sort(keys);
		StringBuffer md5Key = new StringBuffer();
		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.get(i);
			String value = (String) params.get(key);
			if (key == null || key.equalsIgnoreCase("sign")
					|| key.equalsIgnoreCase("sign_type")) {
				continue;
			}
			md5Key.append(key + "=" + value + "&");
		}
		String str = md5Key.toString();
		str = str.substring(0, str.lastIndexOf("&"));
		return md5Hex(str + signKey);
	}
}

package com.landalia.android.util;

import java.security.MessageDigest;

public final class Md5Util {

	/**
	 * MD5 of the UTF-8 bytes as 32 upper-case hex digits (the form Tenpay's sign takes); null when
	 * the digest can't be made.
	 */
	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

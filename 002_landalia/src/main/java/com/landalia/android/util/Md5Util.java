package com.landalia.android.util;

import com.landalia.platform.util.ByteEncoder;

import java.security.MessageDigest;

public final class Md5Util {

	/**
	 * MD5 of the UTF-8 bytes as 32 upper-case hex digits (the form Tenpay's sign takes); null when
	 * the digest can't be made.
	 */
	public static String md5(String s) {
		try {
			return ByteEncoder.encode(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))).toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

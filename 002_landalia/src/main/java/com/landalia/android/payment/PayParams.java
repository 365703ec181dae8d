/*
 * Holds one payment's subject, body, price in fen and optional extra fields. It builds the
 * fixed-width extra-data string that is sent with an order. It also makes order numbers from a
 * random prefix, a timestamp and a digit-mapped device id.
 */
package com.landalia.android.payment;

import android.content.Context;

import com.landalia.android.util.DeviceIds;

import java.util.Random;

public class PayParams {

	public String subject;
	public String body;

	public int priceFen;
	/**
	 * Divides by 100 as a float, so 150 gives "1.5" and 100 gives "1.0".
	 */
	public String getAmountYuan() {
		return Float.toString(priceFen / 100.0f);
	}

	/**
	 * 是否带扩展数据：为 true 时 buildExtraData 拼接全部扩展字段，否则只含 extraId
	 */
	public boolean hasExtra = false;

	public String extraId;
	public String extraCode;
	public String extraTag;
	public String extraSource;
	public String extraTail;
	
	/**
	 * With hasExtra the result is 16+4+3+16+10 = 49 characters long; without it, 16.
	 */
	public String buildExtraData() {
		if (hasExtra) {
			StringBuilder sb = new StringBuilder();
			sb.append(padLeft(16, extraId));
			sb.append(padLeft(4, extraCode));
			sb.append(padLeft(3, extraTag));
			sb.append(padLeft(16, extraSource));
			sb.append(padLeft(10, extraTail));
			return sb.toString();
		} else {
			return "" + padLeft(16, extraId);
		}
	}

	// 不足 n 位时左侧补 "_"，超出时截断
	private static String padLeft(int n, String src) {
		StringBuffer sb = new StringBuffer();
		int len = src != null ? src.length() : 0;
		// For example, padLeft(4, "7") gives "___7", a null src gives "____", and "abcdef" gives
		// "abcd".
		if (len <= n) {
			for (int i = 0; i < (n - len); i++) {
				sb.append("_");
			}
			if (src != null) {
				sb.append(src);
			}
		} else {
			sb.append(src.substring(0, n));
		}
		return sb.toString();
	}

	public static String generateOrderNo(Context ctx) {
		return generateOrderNo(ctx, 64);
	}

	public static String generateOrderNo(Context ctx, int limit) {
		String deviceID = DeviceIds.getDeviceId(ctx);
		String deviceIdUsed;
		// A 15-character id loses its first three characters, leaving 12; an id of any other
		// length is replaced by the fallback id.
		if (deviceID.length() == 15) {
			deviceIdUsed = deviceID.substring(3, deviceID.length());
		} else {
			deviceIdUsed = DeviceIds.getFallbackId(ctx);
		}

		String numbers = "9876543210";
		String result = "";
		if (deviceIdUsed.length() == 12 || deviceIdUsed.length() == 15) {
			if (deviceIdUsed == null || deviceIdUsed.length() == 0) {
				result = "";
			} else {
				// 每位数字映射为 9 减该数字
				StringBuilder sb = new StringBuilder(deviceIdUsed.length());
				for (int i = 0; i < deviceIdUsed.length(); i++) {
					// Assumes every character is a digit: '0' becomes '9' and '3' becomes '6', so
					// "0123" maps to "9876".
					sb.append(numbers.charAt(deviceIdUsed.charAt(i) - 48));
				}
				result = sb.toString();
			}
		} else {
			// Ids of any other length contribute fifteen zeros.
			result = "000000000000000";
		}
		Random rand = new Random();
		String orderString = "" + rand.nextInt(1000) + "l"
				+ (System.currentTimeMillis() / 1000L) + "l" + result;
		// The first form is at most 3+1+10+1+15 = 30 characters while the seconds fit in ten
		// digits. When it reaches limit, the timestamp is swapped for a second random number below
		// 1000, and the new string is not checked again.
		if (orderString.length() >= limit) {
			orderString = "" + rand.nextInt(1000) + "l" + rand.nextInt(1000)
					+ "l" + result;
		}
		return orderString;
	}

}

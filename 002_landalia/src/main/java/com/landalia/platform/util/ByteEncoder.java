package com.landalia.platform.util;

public final class ByteEncoder {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * Two lower-case hex digits per byte, e.g. {0x0f, (byte) 0xa0} gives "0fa0".
	 */
	public static String encode(byte[] data) {
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			out[2 * i] = HEX[(data[i] >> 4) & 0xf];
			out[2 * i + 1] = HEX[data[i] & 0xf];
		}
		return new String(out);
	}
}

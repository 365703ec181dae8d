/*
 * Encodes bytes to standard Base64 text with '=' padding and decodes such text back, using two
 * lookup tables filled once in the static block. encode turns each three bytes into four
 * characters and pads a final group of one or two bytes. decode strips whitespace and requires a
 * length divisible by four. It returns null for any character outside the alphabet or for padding
 * whose unused bits are not zero.
 */
package com.landalia.android.payment.alipay;

public final class Base64Codec {
	/**
	 * Indexed by character code below 128; holds the 6-bit value of each alphabet character and -1
	 * for every other character.
	 */
	private static final byte[] decodeTable = new byte[128];

	private static final char[] encodeTable = new char[64];

	static {
		for (int i = 0; i < 128; i++)
			decodeTable[i] = -1;

		// Codes 65–90 are 'A'–'Z', 97–122 are 'a'–'z' and 48–57 are '0'–'9'; they get the values
		// 0–25, 26–51 and 52–61, and '+' and '/' below get 62 and 63.
		for (int i = 90; i >= 65; i--)
			decodeTable[i] = (byte) (i - 65);

		for (int i = 122; i >= 97; i--)
			decodeTable[i] = (byte) (i - 97 + 26);

		for (int i = 57; i >= 48; i--)
			decodeTable[i] = (byte) (i - 48 + 52);

		decodeTable[43] = 62;

		decodeTable[47] = 63;

		// The inverse mapping: value 0 is 'A', 26 is 'a' and 52 is '0'.
		for (int i = 0; i <= 25; i++)
			encodeTable[i] = (char) (i + 65);

		int i = 26;
		for (int k = 0; i <= 51; k++) {
			encodeTable[i] = (char) (k + 97);
			i++;
		}

		i = 52;
		for (int j = 0; i <= 61; j++) {
			encodeTable[i] = (char) (j + 48);
			i++;
		}

		encodeTable[62] = '+';

		encodeTable[63] = '/';
	}

	public static String encode(byte[] raw) {
		String encoded = null;
		if (raw == null) {
			encoded = null;
		} else {
			int rawBits = raw.length * 8;
			if (rawBits == 0) {
				encoded = "";
			} else {
				int rawIdx = 0;
				int numBlocks;
				int numberTriplets = rawBits / 24;
				int blockRemainder = rawBits % 24;
				// numBlocks rounds up, so 4 bytes (32 bits) make 2 blocks and 8 output characters;
				// the partial block is handled after the loop.
				if (blockRemainder != 0)
					numBlocks = rawBits / 24 + 1;
				else
					numBlocks = rawBits / 24;
				char encodedArr[] = new char[numBlocks * 4];
				int encodedArrIdx = 0;
				int j = 0;
				for (j = 0; j < numberTriplets; j++) {
					byte eightBitGroup1 = raw[rawIdx++];
					byte eightBitGroup2 = raw[rawIdx++];
					byte eightBitGroup3 = raw[rawIdx++];
					byte sixBitGroup1 = (byte) (eightBitGroup1 & 3);
					byte sixBitGroup2 = (byte) (eightBitGroup2 & 0xf);
					byte sixBitGroup3 = (byte) (eightBitGroup3 & 0x3f);
					byte bitmask = -128;
					byte hightTwoBits1 = 0;
					// Java shifts a negative byte with sign extension, so the XOR clears the
					// copied top bits. For example, -128 shifted by 2 ends in 0xE0, and XOR 0xC0
					// leaves 0x20, which is 32.
					if ((eightBitGroup1 & bitmask) == 0)
						hightTwoBits1 = (byte) (eightBitGroup1 >> 2);
					else
						hightTwoBits1 = (byte) (eightBitGroup1 >> 2 ^ 0xc0);
					byte hightFourBits2 = 0;
					if ((eightBitGroup2 & bitmask) == 0)
						hightFourBits2 = (byte) (eightBitGroup2 >> 4);
					else
						hightFourBits2 = (byte) (eightBitGroup2 >> 4 ^ 0xf0);
					byte hightSixBits3 = 0;
					if ((eightBitGroup3 & bitmask) == 0)
						hightSixBits3 = (byte) (eightBitGroup3 >> 6);
					else
						hightSixBits3 = (byte) (eightBitGroup3 >> 6 ^ 0xfc);
					// For "Man" (77, 97, 110) the four indexes are 19, 22, 5 and 46, giving
					// "TWFu".
					encodedArr[encodedArrIdx++] = encodeTable[hightTwoBits1];
					encodedArr[encodedArrIdx++] = encodeTable[(sixBitGroup1 << 4) | hightFourBits2];
					encodedArr[encodedArrIdx++] = encodeTable[(sixBitGroup2 << 2) | hightSixBits3];
					encodedArr[encodedArrIdx++] = encodeTable[sixBitGroup3];
				}

				byte eightBitGroup1 = 0;
				byte eightBitGroup2 = 0;
				byte sixBitGroup1 = 0;
				byte sixBitGroup2 = 0;
				// One leftover byte yields two characters and "==", so 77 alone encodes as "TQ==".
				if (blockRemainder == 8) {
					eightBitGroup1 = raw[rawIdx];
					sixBitGroup1 = (byte) (eightBitGroup1 & 3);
					byte bitmask = -128;
					byte hightTwoBits1 = 0;
					if ((eightBitGroup1 & bitmask) == 0)
						hightTwoBits1 = (byte) (eightBitGroup1 >> 2);
					else
						hightTwoBits1 = (byte) (eightBitGroup1 >> 2 ^ 0xc0);
					encodedArr[encodedArrIdx++] = encodeTable[hightTwoBits1];
					encodedArr[encodedArrIdx++] = encodeTable[sixBitGroup1 << 4];
					encodedArr[encodedArrIdx++] = '=';
					encodedArr[encodedArrIdx] = '=';
				} else if (blockRemainder == 16) {
					eightBitGroup1 = raw[rawIdx];
					eightBitGroup2 = raw[rawIdx + 1];
					sixBitGroup2 = (byte) (eightBitGroup2 & 0xf);
					sixBitGroup1 = (byte) (eightBitGroup1 & 3);
					byte bitMask = -128;
					byte hightTwoBits = 0;
					if ((eightBitGroup1 & bitMask) == 0)
						hightTwoBits = (byte) (eightBitGroup1 >> 2);
					else
						hightTwoBits = (byte) (eightBitGroup1 >> 2 ^ 0xc0);
					byte hightFourBits = 0;
					if ((eightBitGroup2 & bitMask) == 0)
						hightFourBits = (byte) (eightBitGroup2 >> 4);
					else
						hightFourBits = (byte) (eightBitGroup2 >> 4 ^ 0xf0);
					encodedArr[encodedArrIdx++] = encodeTable[hightTwoBits];
					encodedArr[encodedArrIdx++] = encodeTable[(sixBitGroup1 << 4) | hightFourBits];
					encodedArr[encodedArrIdx++] = encodeTable[sixBitGroup2 << 2];
					encodedArr[encodedArrIdx++] = '=';
				}
				encoded = new String(encodedArr);
			}
		}
		return encoded;
	}

	private static boolean isPadding(char value) {
		return value == '=';
	}

	public static byte[] decode(String base64Data) {
		byte[] decoded = null;
		if (base64Data == null) {
			decoded = null;
		} else {
			char[] base64 = base64Data.toCharArray();
			// Compacts the copied characters in place; only the first len entries are read below.
			int len = removeWhiteSpace(base64);
			// For example, "TWF" has three characters and gives null.
			if (len % 4 != 0) {
				decoded = null;
			} else {
				int numberQuadruple = len / 4;
				if (numberQuadruple == 0)
					decoded = new byte[0];
				else {
					byte decodedData[] = new byte[numberQuadruple * 3];
					byte b1 = 0;
					byte b2 = 0;
					byte b3 = 0;
					byte b4 = 0;
					char d1;
					char d2;
					char d3;
					char d4;
					int i = 0;
					int j = 0;
					int quadrupleIdx = 0;
					// Every quadruple but the last must hold four alphabet characters; '=' maps to
					// -1 and is rejected here.
					for (; quadrupleIdx < numberQuadruple - 1; quadrupleIdx++) {
						d1 = base64[i++];
						if (!isBase64Char(d1))
							return null;
						d2 = base64[i++];
						if (!isBase64Char(d2))
							return null;
						d3 = base64[i++];
						if (!isBase64Char(d3))
							return null;
						d4 = base64[i++];
						if (!isBase64Char(d4))
							return null;
						b1 = decodeTable[d1];
						b2 = decodeTable[d2];
						b3 = decodeTable[d3];
						b4 = decodeTable[d4];
						decodedData[j++] = (byte) (b1 << 2 | b2 >> 4);
						decodedData[j++] = (byte) ((b2 & 0xf) << 4 | b3 >> 2 & 0xf);
						decodedData[j++] = (byte) (b3 << 6 | b4);
					}
					d1 = base64[i++];
					if (!isBase64Char(d1))
						return null;
					d2 = base64[i++];
					if (!isBase64Char(d2))
						return null;
					b1 = decodeTable[d1];
					b2 = decodeTable[d2];
					d3 = base64[i++];
					d4 = base64[i++];
					// With no padding the array already has its exact size and is returned as it
					// is.
					if ((isBase64Char(d3)) && (isBase64Char(d4))) {
						b3 = decodeTable[d3];
						b4 = decodeTable[d4];
						decodedData[j++] = (byte) (b1 << 2 | b2 >> 4);
						decodedData[j++] = (byte) ((b2 & 0xf) << 4 | b3 >> 2 & 0xf);
						decodedData[j++] = (byte) (b4 | b3 << 6);
						return decodedData;
					}
					// Two '=' leave one byte, so the low four bits of the second character must be
					// zero: "TQ==" decodes to 77, while "TR==" gives null.
					if ((isPadding(d3)) && (isPadding(d4))) {
						if ((b2 & 0xf) != 0)
							return null;
						byte[] tmp = new byte[quadrupleIdx * 3 + 1];
						System.arraycopy(decodedData, 0, tmp, 0, quadrupleIdx * 3);
						tmp[j] = (byte) (b1 << 2 | b2 >> 4);
						return tmp;
					}
					if ((!isPadding(d3)) && (isPadding(d4))) {
						b3 = decodeTable[d3];
						// One '=' leaves two bytes, so the low two bits of the third character
						// must be zero.
						if ((b3 & 3) != 0)
							return null;
						byte tmp[] = new byte[quadrupleIdx * 3 + 2];
						System.arraycopy(decodedData, 0, tmp, 0, quadrupleIdx * 3);
						tmp[j++] = (byte) (b1 << 2 | b2 >> 4);
						tmp[j] = (byte) ((b2 & 0xf) << 4 | b3 >> 2 & 0xf);
						return tmp;
					}
					// Any other mix, such as '=' followed by an alphabet character, is rejected.
					return null;
				}
			}
		}
		return decoded;
	}

	private static boolean isBase64Char(char c) {
		// The range check comes first, so the table is never indexed past 127.
		return (c < 128) && (decodeTable[c] != -1);
	}

	private static int removeWhiteSpace(char[] data) {
		if (data == null)
			return 0;
		int newSize = 0;
		int len = data.length;
		for (int i = 0; i < len; i++) {
			if ((data[i] == ' ') || (data[i] == '\r') || (data[i] == '\n') || (data[i] == '\t')) {
				continue;
			}
			data[(newSize++)] = data[i];
		}

		return newSize;
	}
}

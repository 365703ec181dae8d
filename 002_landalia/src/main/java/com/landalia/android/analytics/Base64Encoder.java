/*
 * Turns a byte array into text by reading it in 57-byte chunks, passing each 3-byte group, or a
 * shorter last group, to the subclass's encodeAtom, and writing a newline after each full chunk.
 * encode drives the whole path; subclasses supply only the output for each group.
 */
package com.landalia.android.analytics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class Base64Encoder {

	private PrintStream printStream;
	
	/**
	 * Fills the buffer one byte at a time until end of stream or a full buffer, and returns the
	 * count; a read that throws is logged and stored as a zero byte.
	 */
	private static int readFully(InputStream in, byte buffer[]) {
		int i = 0;
		for (;;) {
			int q;
			try {
				q = in.read();
				if (q == -1)
					break;
			} catch (IOException e) {
				e.printStackTrace();
				q = 0;
			}
			buffer[i++] = (byte) q;
			if (i == buffer.length)
				break;
		}
		return i;
	}

	private void encodeStream(InputStream in, OutputStream out) {

		// 57 is a multiple of 3, so only a chunk's last group can be short; e.g. 58 bytes give 19
		// full groups, a newline, then one 1-byte group.
		byte buf[] = new byte[57];

		printStream = new PrintStream(out);
		
		for (;;) {
			int bytesThisRound = readFully(in, buf);
			if(bytesThisRound == 0) {
				break;
			}
			for (int i = 0; i < bytesThisRound; i += 3)
				if (i + 3 <= bytesThisRound)
					encodeAtom(out, buf, i, 3);
				else
					encodeAtom(out, buf, i, bytesThisRound - i);

			if (bytesThisRound < 57)
				break;
			
			printStream.println();
		}
	}

	public final String encode(byte b[]) {
		ByteArrayOutputStream aos = new ByteArrayOutputStream();
		ByteArrayInputStream ais = new ByteArrayInputStream(b);
		try {
			encodeStream(ais, aos);
			return aos.toString("8859_1");
		} catch (Exception exception) {
			throw new Error("CharacterEncoder.encode internal error");
		}
	}

	protected abstract void encodeAtom(OutputStream out, byte data[], int offset, int length);



	
}

/*
 * Logs a message to logcat, then appends it with a timestamp as UTF-8 to a text file in a log
 * directory on external storage. Exceptions inside the try block are printed and swallowed.
 */
package com.landalia.android.unicom;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileLogger {
	public static void writeLogEntry(String message, String tag, String filename, int timeOffset) {
		Log.i(tag, message);
		String tagString = "----Version:1.0.5----";
		// The message already ends in CRLF, and another is added at 32, so each entry is followed
		// by a blank line.
		message = tagString + message + "\r\n";

		FileOutputStream fos = null;
		try {
			// When storage is not mounted, only the logcat line is produced.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				File dir = new File("/mnt/sdcard/log");
				String filePath = "/mnt/sdcard/log/" + filename + ".txt";
				File file = new File(filePath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				if (!file.exists()) {
					file.createNewFile();
				}
				// timeOffset is added to the clock in milliseconds; an offset of 0 stamps the
				// device's current time.
				String timeStamp = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss").format(new Date(System.currentTimeMillis() + timeOffset));
				String logEntry = "--time--" + timeStamp + "--info--" + message + "\r\n";
				// Append mode lets entries accumulate across calls.
				fos = new FileOutputStream(file, true);
				byte[] bytes = logEntry.getBytes("utf-8");
				fos.write(bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

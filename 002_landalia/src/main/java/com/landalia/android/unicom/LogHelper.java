/*
 * Stores flags and counters in private SharedPreferences and writes timestamped log lines to
 * external storage. The type argument selects between two preference files: 0 selects the base
 * name and 1 the "_sms" variant. Any other value leaves prefs null, so callers must pass 0 or 1.
 * incrementSmsCount reads through loadSmsCount, so the static smsCount always mirrors the last
 * stored SMS count. clearLogFile resets a counter, then removes a log file.
 */
package com.landalia.android.unicom;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class LogHelper {
	private static int sessionCount = 0;
	/**
	 * Cached copy of the "counts" value in log_counts_sms, refreshed on every load or increment.
	 */
	private static int smsCount = 0;

	public static void incrementSmsCount(Context context) {
		// With 4 stored, smsCount becomes 5 and 5 is committed synchronously.
		int current = loadSmsCount(context);
		smsCount = current + 1;
		SharedPreferences prefs = context.getSharedPreferences("log_counts_sms", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putInt("counts", smsCount);
		ed.commit();
	}

	public static void setLogUpdated(Context context, boolean updated, int type) {
		SharedPreferences prefs = null;
		if (type == 0) {
			prefs = context.getSharedPreferences("sdk_updatelogfaild", Context.MODE_PRIVATE);
		} else if (type == 1) {
			prefs = context.getSharedPreferences("sdk_updatelogfaild_sms", Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean("isUpdatedLog", updated);
		ed.commit();
	}

	public static void clearLogFile(String filePath, Context context, int type) {
		SharedPreferences prefs = null;
		if (type == 0) {
			prefs = context.getSharedPreferences("log_counts", Context.MODE_PRIVATE);
		} else if (type == 1) {
			prefs = context.getSharedPreferences("log_counts_sms", Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor ed = prefs.edit();
		// The counter is reset before, and regardless of, the file step below.
		ed.putInt("counts", 0);
		ed.commit();
		try {
			if ("mounted".equals(Environment.getExternalStorageState())) {
				File rootDir = new File("/mnt/sdcard/log");
				File targetFile = new File(filePath);
				// A missing file is created only to be deleted at 161, so after this block the
				// path is absent either way.
				if (!rootDir.exists()) {
					rootDir.mkdirs();
				}
				if (!targetFile.exists()) {
					targetFile.createNewFile();
				}
				targetFile.delete();
				Log.v("xyf", "delete success");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void writeLogEntry(String message, String tag, String filePrefix, int timeOffset) {
		Log.i(tag, message);
		String tagStamp = "----Version:1.0.2----";
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		String str = fmt.format(new Date(System.currentTimeMillis() + timeOffset)) + tagStamp + message + "\r\n";

		FileOutputStream fos = null;
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				File dir = new File("/mnt/sdcard/log");
				String filePath = "/mnt/sdcard/log/" + filePrefix + ".txt";
				File file = new File(filePath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				if (!file.exists()) {
					file.createNewFile();
				}
				fmt = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
				String timeStr = fmt.format(new Date(System.currentTimeMillis() + timeOffset));
				str = timeStr + "   " + str + "\r\n";
				fos = new FileOutputStream(file, true);
				byte[] bytes = str.getBytes("utf-8");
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

	/**
	 * Returns true until clearFirstRun stores false for the same type.
	 */
	public static boolean isFirstRun(Context context, int type) {
		SharedPreferences prefs = null;
		if (type == 0) {
			prefs = context.getSharedPreferences("sdk_firstrun", Context.MODE_PRIVATE);
		} else if (type == 1) {
			prefs = context.getSharedPreferences("sdk_firstrun_sms", Context.MODE_PRIVATE);
		}
		return prefs.getBoolean("runfirst", true);
	}

	public static int loadSmsCount(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("log_counts_sms", Context.MODE_PRIVATE);
		smsCount = prefs.getInt("counts", 0);
		return smsCount;
	}

	public static void clearFirstRun(Context context, int type) {
		SharedPreferences prefs = null;
		if (type == 0) {
			prefs = context.getSharedPreferences("sdk_firstrun", Context.MODE_PRIVATE);
		} else if (type == 1) {
			prefs = context.getSharedPreferences("sdk_firstrun_sms", Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean("runfirst", false);
		ed.commit();
	}

	public static boolean isLogUpdated(Context context, int type) {
		SharedPreferences prefs = null;
		if (type == 0) {
			prefs = context.getSharedPreferences("sdk_updatelogfaild", Context.MODE_PRIVATE);
		} else if (type == 1) {
			prefs = context.getSharedPreferences("sdk_updatelogfaild_sms", Context.MODE_PRIVATE);
		}
		// Defaults to false when setLogUpdated has never run for this type.
		return prefs.getBoolean("isUpdatedLog", false);
	}
}

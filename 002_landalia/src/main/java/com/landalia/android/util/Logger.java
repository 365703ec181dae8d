package com.landalia.android.util;

/**
 * The same log as com.landalia.android.log.Logger, under the name the charge session and the channels import.
 */
public final class Logger {
	public static void log(String msg) {
		com.landalia.android.log.Logger.log(msg);
	}

	public static void debug(String msg) {
		com.landalia.android.log.Logger.debug(msg);
	}

	public static void info(String msg) {
		com.landalia.android.log.Logger.info(msg);
	}
}

package com.landalia.shell.sdk;

import android.content.Context;

import com.landalia.device.CrashReporter;

public final class ExceptionLog {

	/**
	 * Writes the report of a crash in the pay plug-in to external storage; the report names the
	 * private pay jar's version, versionName is not recorded.
	 */
	public static void writePayExceptionToXml(Throwable e, Context context, String versionName) {
		CrashReporter.writeException(e, context);
	}
}

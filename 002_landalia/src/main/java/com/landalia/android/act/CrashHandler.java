/*
 * Handles uncaught exceptions by logging, writing a non-null throwable to the exception log with
 * the stored context, and then ending the process.
 */
package com.landalia.android.act;

import android.content.Context;

import com.landalia.android.log.Logger;
import com.landalia.shell.sdk.ExceptionLog;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Context context;

	public CrashHandler(Context context) {
		this.context = context;
	}

	@Override
	public final void uncaughtException(Thread t, Throwable e) {
		Logger.log("CrashHandler uncaughtException!");
		if (e != null) {
			ExceptionLog.writePayExceptionToXml(e, context, null);
		}

		// The process is killed and exited with status 1 right here, and no previously installed
		// handler is called.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}
}

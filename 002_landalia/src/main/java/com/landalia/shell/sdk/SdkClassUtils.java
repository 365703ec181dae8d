package com.landalia.shell.sdk;

/**
 * Names of the hull components a game declares in its manifest: the pay hulls of this SDK and
 * the hulls of the platform shell that hosts it.
 */
public final class SdkClassUtils {

	public static String getPayServiceHullClassName() {
		return "com.landalia.shell.pay.PayServiceHullV5";
	}

	public static String getPayActivityHullClassName() {
		return "com.landalia.shell.pay.PayActivityHullV5";
	}

	public static String getShellServiceHullClassName() {
		return "com.landalia.shell.ShellServiceHullV5";
	}

	public static String getShellActivityHullClassName() {
		return "com.landalia.shell.ShellActivityHullV5";
	}

	public static String getDownloadActivityHullClassName() {
		return "com.landalia.shell.DownloadActivityHullV5";
	}

	public static String getShellReceiverHullClassName() {
		return "com.landalia.shell.ShellReceiverHullV5";
	}
}

package com.landalia.shell.sdk;

import android.content.Context;

import com.landalia.device.PathUtil;
import com.landalia.device.PlatformJarVersion;

/**
 * Directories end with '/', so callers append file names.
 */
public final class SdkPathUtils {

	public static String getPayPrivateDir(Context context) {
		return PathUtil.getInternalPlatformDir(context);
	}

	public static String getPayJarPrivatePath(Context context) {
		return getPayPrivateDir(context) + PlatformJarVersion.PAYMENT_JAR_NAME;
	}

	/**
	 * The pay jar the plug-in runs from (handed to the pay service).
	 */
	public static String getPayJarPath(Context context) {
		return getPayJarPrivatePath(context);
	}

	/**
	 * Where the dex loader writes its optimised classes.
	 */
	public static String getModulePrivateDir(Context context) {
		return context.getDir("landalia_dex", Context.MODE_PRIVATE).getPath();
	}

	public static String getShellSdcardDir() {
		return PathUtil.getExternalPlatformDir();
	}
}

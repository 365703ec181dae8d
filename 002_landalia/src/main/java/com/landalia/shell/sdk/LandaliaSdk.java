package com.landalia.shell.sdk;

import android.content.Context;

import com.landalia.android.util.RijndaelCrypt;
import com.landalia.device.DeviceInfo;

public class LandaliaSdk {

	public static boolean mIsInitLandaliaSdk = false;

	public static void initLandaliaSdk(Context context) {
		mIsInitLandaliaSdk = true;
	}

	public static boolean landaliaExistSDCard() {
		return DeviceInfo.isExternalStorageAvailable();
	}

	/**
	 * The package that runs the service className already, or null when none runs it.
	 */
	public static String getRunningServicePackageName(Context context, String className) {
		return DeviceInfo.getServicePackage(context, className);
	}

	public static String getP04(Context context) {
		return DeviceInfo.getUniqueId(context);
	}

	/**
	 * The post text in AES (CBC, PKCS5 padding) under the given key and IV, or null when the key
	 * is not 16, 24 or 32 bytes long.
	 */
	public static byte[] getPostBufToByte(Context context, String post, String pwd, byte[] iv) {
		return new RijndaelCrypt(pwd, iv).encrypt(post.getBytes());
	}
}

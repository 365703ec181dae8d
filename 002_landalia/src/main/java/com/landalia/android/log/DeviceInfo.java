package com.landalia.android.log;

import android.content.Context;

public final class DeviceInfo {
	/**
	 * The device key the screen sends as KEY_P04: the device helpers' unique id.
	 */
	public static String getFacKey(Context context) {
		return com.landalia.device.DeviceInfo.getUniqueId(context);
	}
}

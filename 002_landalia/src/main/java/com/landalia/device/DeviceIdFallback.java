package com.landalia.device;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id used when no channel id ships with the app: the system's Android id, or "".
 */
final class DeviceIdFallback {
	static String getDeviceId(Context context) {
		String id = null;
		try {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			DebugLog.warn("android id e=" + e);
		}
		return id == null ? "" : id;
	}
}

package com.landalia.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.util.Random;

/** Device ids for order numbers and pay requests. */
public final class DeviceIds {
	private static final String PREFS = "landalia_device_ids";
	private static final String KEY_FALLBACK = "fallback_id";

	/** The phone's IMEI/MEID, or "" when there is none or it may not be read. */
	public static String getDeviceId(Context ctx) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				id = tm.getDeviceId();
			}
		} catch (Exception e) {
			Logger.debug("getDeviceId e=" + e);
		}
		return id == null ? "" : id;
	}

	/** A 15-digit id made once at random and kept in the app's preferences. */
	public static String getFallbackId(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = sp.getString(KEY_FALLBACK, null);
		if (id == null) {
			Random rand = new Random();
			StringBuilder sb = new StringBuilder(15);
			for (int i = 0; i < 15; i++) {
				sb.append(rand.nextInt(10));
			}
			id = sb.toString();
			sp.edit().putString(KEY_FALLBACK, id).commit();
		}
		return id;
	}

	/** The name the Mo9 channel uses for {@link #getFallbackId}. */
	public static String getBackupDeviceId(Context ctx) {
		return getFallbackId(ctx);
	}
}

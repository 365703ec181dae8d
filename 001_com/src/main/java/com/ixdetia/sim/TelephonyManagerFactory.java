/*
 * Maps a name from SimInfo's probe list to a TelephonyManager. For the marker "SpreadDoubleSim",
 * it first gets a real service name by calling PhoneFactory.getServiceName("phone", 1) through
 * reflection. Any other name is looked up directly. Any exception, including a missing class or a
 * null name, is logged and gives null.
 */
package com.ixdetia.sim;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

class TelephonyManagerFactory {
	public static TelephonyManager createTelephonyManager(Context context, String serviceName) {
		try {
			if (serviceName.equals("SpreadDoubleSim")) {
				Class c = Class.forName("com.android.internal.telephony.PhoneFactory");

				Method m = c.getMethod("getServiceName", String.class, int.class);
				String simName = (String) m.invoke(c, "phone", 1);

				TelephonyManager telephonyManager = SimInfo.getTelephonyManager(context, simName);

				SimLogger.log("SPREAD_DOUBLE_SIM_SERVICE_NAME : " + simName);

				return telephonyManager;
			} else {
				return SimInfo.getTelephonyManager(context, serviceName);
			}
		} catch (Exception e) {
			SimLogger.log("Invoke TelephonyManagerFactory factory fail," + e.getMessage());
		}

		return null;
	}
}

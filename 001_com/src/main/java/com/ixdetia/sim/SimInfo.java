/*
 * Gathers device ids and subscriber ids for up to two SIM slots by asking several telephony
 * sources in turn and merging what they return. getDeviceIds and getSubscriberIds share one flow.
 * They first probe each name in telephonyServices through TelephonyManagerFactory. They then call
 * four reflective readers, passing idType 0 for device ids or 1 for subscriber ids. Only strings
 * that pass isValidNumber are kept, with duplicates removed by exact string. A reflective reader
 * returns null when its class, service or method is absent, and the callers skip such results.
 * getSimOperator and getLocaleTag are separate lookups over the default telephony service and the
 * configured locale.
 */
package com.ixdetia.sim;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SimInfo {
	// Telephony service names probed for the SIM slots
	private static String[] telephonyServices = new String[] { Context.TELEPHONY_SERVICE, "phone1", "phone2",
			"SpreadDoubleSim" };

	/**
	 * Returns the service registered under serviceName only if it is a TelephonyManager. A null
	 * context, a missing service or any other type yields null, which the callers treat as "skip
	 * this name".
	 */
	static TelephonyManager getTelephonyManager(Context context, String serviceName) {
		if (context == null)
			return null;
		Object telServiceObject = context.getSystemService(serviceName);

		if (telServiceObject instanceof TelephonyManager) {
			return (TelephonyManager) telServiceObject;
		} else {
			return null;
		}
	}

	/** The id trimmed, or null for an empty slot's null id. */
	private static String trim(Object id) {
		// The cast throws for an id that is not a String; the reflective readers catch that along
		// with their other exceptions and return null.
		return id == null ? null : ((String) id).trim();
	}

	/**
	 * Accepts ids of 11 to 19 characters that are not one character repeated. For example, a
	 * 15-digit id passes, a 10-digit one fails, and fifteen zeros fail. Null is rejected rather
	 * than thrown on.
	 */
	private static Boolean isValidNumber(String number) {
		if (number == null) {
			return false;
		}
		Integer len = number.length();
		// The length is measured on the string as given; every caller here passes it already
		// trimmed, so surrounding spaces do not count.
		return len > 10 && len < 20 && isRepeatedChars(number.trim()) == false;
	}

	/**
	 * Whether all chars of the string are the same
	 * 
	 * @param s
	 * @return
	 */
	private static Boolean isRepeatedChars(String s) {

		if (s == null)
			return false;
		char v = '0';

		if (s.length() > 0)
			v = s.charAt(0);

		// For an empty string the loop never runs, so it counts as repeated and the method returns
		// true.
		for (int i = 0; i < s.length(); i++) {
			if (v != s.charAt(i))
				return false;
		}
		return true;
	}

	/**
	 * Returns the distinct device ids from all sources as a raw List of String. The list is empty,
	 * not null, when no source yields a valid id.
	 */
	public static List getDeviceIds(Context context) {
		TelephonyManager telephonyManager;
		Map imeiHashMap = new HashMap<String, String>();
		List imeiArray = new ArrayList<String>();
		String strIMEI;
		List<String> temp = new ArrayList<String>();
		List<String> qualcommDevices;
		List<String> mtkDevices;
		List<String> mtkSecondDevices;

		List<String> operatorDevices;

		for (String name : telephonyServices) {

			telephonyManager = TelephonyManagerFactory.createTelephonyManager(context, name);

			if (telephonyManager == null)
				continue;

			strIMEI = telephonyManager.getDeviceId();

			if (strIMEI == null)
				continue;

			// The check uses the trimmed id, but the untrimmed one is stored, so the map below
			// keys on the id exactly as read.
			if (isValidNumber(strIMEI.trim()))
				temp.add(strIMEI);
		}
		// Get device ids from MSimTelephonyManager of Qualcomm.
		qualcommDevices = getQualcommSimNumbers(context, 0);
		if (qualcommDevices != null && qualcommDevices.size() > 0) {
			temp.addAll(qualcommDevices);
		}
		// Get device ids from the Gemini methods of Mtk.
		mtkDevices = getMtkSimNumbers(context, 0);
		if (mtkDevices != null && mtkDevices.size() > 0) {
			temp.addAll(mtkDevices);
		}
		// Get device ids from the per-SIM TelephonyManager of Mtk.
		mtkSecondDevices = getMtkSecondSimNumbers(context, 0);
		if (mtkSecondDevices != null && mtkSecondDevices.size() > 0) {
			temp.addAll(mtkSecondDevices);
		}
		// Get device ids from TelephonyManager of Android L.
		operatorDevices = getAndroidLSimNumbers(context, 0);
		if (operatorDevices != null && operatorDevices.size() > 0) {
			temp.addAll(operatorDevices);
		}

		// Get valid device ids
		for (String strElement : temp) {
			if (strElement != null) {
				if (isValidNumber(strElement.trim())) {
					imeiHashMap.put(strElement, "");
				}
			}
		}

		// Put device ids in the returning list
		Iterator iterator = imeiHashMap.keySet().iterator();
		while (iterator.hasNext()) {
			imeiArray.add(iterator.next());
		}

		return imeiArray;
	}

	/**
	 * Reads slots 0 and 1 through the "phone_msim" service: idType 0 reads device ids and 1 reads
	 * subscriber ids. Any other idType leaves both values null and yields an empty list. Null
	 * means the class or service is absent or a reflective call failed, and the failure is logged.
	 */
	public static List getQualcommSimNumbers(Context ctx, int idType) {
		String sim1Number = null;
		String sim2Number = null;
		try {
			// Resolved before the service is requested, so a device without this class fails here
			// with ClassNotFoundException and the method returns null.
			Class<?> c = Class.forName("android.telephony.MSimTelephonyManager");
			// Get MSimTelephonyManager service object
			Object msimTelephonyService = ctx.getSystemService("phone_msim");
			if (null == msimTelephonyService)
				return null;

			if (idType == 0) // device ID
			{

				// -----device ID--------
				Method getDeviceIdMethod = c.getMethod("getDeviceId", int.class);

				// The first card device number
				sim1Number = trim(getDeviceIdMethod.invoke(msimTelephonyService, 0));

				// The second card device number
				sim2Number = trim(getDeviceIdMethod.invoke(msimTelephonyService, 1));

			} else if (idType == 1) // IMSI
			{
				@SuppressWarnings("rawtypes")
				Class[] parameter = new Class[1];
				parameter[0] = int.class;
				Method getSubscriberIdMethod = c.getMethod("getSubscriberId", parameter);

				// The first card subscriber id
				sim1Number = trim(getSubscriberIdMethod.invoke(msimTelephonyService, 0));

				// The second card subscriber id
				sim2Number = trim(getSubscriberIdMethod.invoke(msimTelephonyService, 1));
			}

			List<String> simResults = new ArrayList<String>();

			if (isValidNumber(sim1Number))
				simResults.add(sim1Number);
			if (isValidNumber(sim2Number))
				simResults.add(sim2Number);

			return simResults;
		} catch (Exception e) {
			SimLogger.log("getQualcommDoubleSimNumber : " + e.getMessage());
			return null;
		}
	}

	/**
	 * Same flow as getDeviceIds but reading subscriber ids, with idType 1 passed to every
	 * reflective reader. The result is likewise empty rather than null when nothing qualifies.
	 */
	public static List getSubscriberIds(Context context) {
		TelephonyManager telephonyManager;
		Map imsiHashMap = new HashMap<String, String>();
		List imsiArray = new ArrayList<String>();
		List<String> temp = new ArrayList<String>();
		String strIMSI;
		List<String> qualcommDevices;
		List<String> mtkDevices;
		List<String> mtkSecondDevices;

		List<String> operatorDevices;

		for (String name : telephonyServices) {

			telephonyManager = TelephonyManagerFactory.createTelephonyManager(context, name);

			if (telephonyManager == null)
				continue;

			strIMSI = telephonyManager.getSubscriberId();

			if (strIMSI == null)
				continue;

			if (isValidNumber(strIMSI.trim()))
				temp.add(strIMSI);
		}
		// Get subscriber ids from MSimTelephonyManager of Qualcomm.
		qualcommDevices = getQualcommSimNumbers(context, 1);
		if (qualcommDevices != null && qualcommDevices.size() > 0) {
			temp.addAll(qualcommDevices);
		}
		// Get subscriber ids from the Gemini methods of Mtk.
		mtkDevices = getMtkSimNumbers(context, 1);
		if (mtkDevices != null && mtkDevices.size() > 0) {
			temp.addAll(mtkDevices);
		}
		// Get subscriber ids from the per-SIM TelephonyManager of Mtk.
		mtkSecondDevices = getMtkSecondSimNumbers(context, 1);
		if (mtkSecondDevices != null && mtkSecondDevices.size() > 0) {
			temp.addAll(mtkSecondDevices);
		}
		// Get subscriber ids from TelephonyManager of Android L.
		operatorDevices = getAndroidLSimNumbers(context, 1);
		if (operatorDevices != null && operatorDevices.size() > 0) {
			temp.addAll(operatorDevices);
		}

		// Get valid subscriber ids
		for (String strElement : temp) {
			if (strElement != null) {
				if (isValidNumber(strElement.trim())) {
					imsiHashMap.put(strElement, "");
				}
			}
		}

		// Put subscriber ids in the returning list
		Iterator iterator = imsiHashMap.keySet().iterator();
		while (iterator.hasNext()) {
			imsiArray.add(iterator.next());
		}

		return imsiArray;

	}

	/**
	 * Slot ids come from the GEMINI_SIM_1 and GEMINI_SIM_2 constants of the internal Phone class,
	 * falling back to 0 and 1. The ids are read with the per-slot getDeviceIdGemini or
	 * getSubscriberIdGemini method of the default manager.
	 */
	@SuppressWarnings({ "rawtypes" })
	private static List getMtkSimNumbers(Context context, int idType) {
		String sim1Number = null;
		String sim2Number = null;

		TelephonyManager telephonyManager = null;

		try {
			telephonyManager = getPhoneTelephonyManager(context);
			if (telephonyManager == null)
				return null;
			Class c = Class.forName("com.android.internal.telephony.Phone");
			Field fields1 = null;
			Field fields2 = null;
			int simID1 = 0;
			int simID2 = 1;
			try {
				fields1 = c.getField("GEMINI_SIM_1");
				fields1.setAccessible(true);
				simID1 = (Integer) fields1.get(null);
				fields2 = c.getField("GEMINI_SIM_2");
				fields2.setAccessible(true);
				simID2 = (Integer) fields2.get(null);
			} catch (Exception e) {
				// If either constant is missing, both slots reset to 0 and 1, so a half-read pair
				// is never used.
				simID1 = 0;
				simID2 = 1;
			}
			Method getIdMethod = null;
			String methodName = "";

			// Get device ids if idType is 0, otherwise get subscriber ids.
			if (idType == 0) {
				methodName = "getDeviceIdGemini";
			} else if (idType == 1) {
				methodName = "getSubscriberIdGemini";
			}

			// getDeclaredMethod only sees methods declared on TelephonyManager itself. With an
			// idType other than 0 or 1 the name is empty, so the lookup throws and the method
			// returns null.
			getIdMethod = TelephonyManager.class.getDeclaredMethod(methodName, new Class[] { int.class });
			sim1Number = trim(getIdMethod.invoke(telephonyManager, new Object[] { simID1 }));
			sim2Number = trim(getIdMethod.invoke(telephonyManager, new Object[] { simID2 }));

			List<String> simResults = new ArrayList<String>();

			if (isValidNumber(sim1Number))
				simResults.add(sim1Number);
			if (isValidNumber(sim2Number))
				simResults.add(sim2Number);
			return simResults;

		} catch (Exception e) {
			SimLogger.log("getMtkDoubleSimNumber : " + e.getMessage());
			return null;
		}
	}

	/**
	 * Returns the operator code of the default SIM, or an empty string when the telephony service
	 * is unavailable.
	 */
	public static String getSimOperator(Context context) {

		TelephonyManager telephonyManager = getPhoneTelephonyManager(context);
		if (telephonyManager == null)
			return "";

		return telephonyManager.getSimOperator();
	}

	/**
	 * Reads both slots through per-slot TelephonyManager instances obtained from a getDefault(int)
	 * method. It uses the same slot constants and fallback as getMtkSimNumbers.
	 */
	@SuppressWarnings({ "rawtypes" })
	private static List getMtkSecondSimNumbers(Context context, int idType) {
		String sim1Number = null;
		String sim2Number = null;

		TelephonyManager telephonyManager = null;
		TelephonyManager telephonyManager1 = null;
		TelephonyManager telephonyManager2 = null;

		try {
			telephonyManager = getPhoneTelephonyManager(context);
			if (telephonyManager == null)
				return null;
			Class c = Class.forName("com.android.internal.telephony.Phone");

			int simID1 = 0;
			int simID2 = 1;
			try {
				Field fields1 = c.getField("GEMINI_SIM_1");
				fields1.setAccessible(true);
				simID1 = (Integer) fields1.get(null);

				Field fields2 = c.getField("GEMINI_SIM_2");
				fields2.setAccessible(true);
				simID2 = (Integer) fields2.get(null);

			} catch (Exception e) {
				simID1 = 0;
				simID2 = 1;
			}

			Method getDefault = TelephonyManager.class.getMethod("getDefault", new Class[] { int.class });

			// If getDefault returns null for either slot, the calls below throw. The exception is
			// caught and the whole result becomes null, not a partial list.
			telephonyManager1 = (TelephonyManager) getDefault.invoke(telephonyManager, new Object[] { simID1 });
			telephonyManager2 = (TelephonyManager) getDefault.invoke(telephonyManager, new Object[] { simID2 });

			// Get device ids if idType is 0, subscriber ids if it is 1.
			if (idType == 0) {
				sim1Number = trim(telephonyManager1.getDeviceId());
				sim2Number = trim(telephonyManager2.getDeviceId());
			} else if (idType == 1) {
				sim1Number = trim(telephonyManager1.getSubscriberId());
				sim2Number = trim(telephonyManager2.getSubscriberId());
			}

			List<String> simResults = new ArrayList<String>();

			if (isValidNumber(sim1Number))
				simResults.add(sim1Number);
			if (isValidNumber(sim2Number))
				simResults.add(sim2Number);

			return simResults;
		} catch (Exception e) {
			SimLogger.log("getMtkSecondDoubleSimNumber : " + e.getMessage());
			return null;
		}
	}

	/**
	 * Builds a lower-case tag from the configured locale. The result is usually the bare country
	 * code, but zh and pt get combined tags and English becomes "en" whatever the country. For
	 * example, zh_TW gives "zh-tw", en_GB gives "en", fr_FR gives "fr" and zh_HK gives "hk". The
	 * context is dereferenced without a null check.
	 */
	public static String getLocaleTag(Context context) {
		Locale localeContext = context.getResources().getConfiguration().locale;
		String countryID = localeContext.getCountry().toLowerCase();
		String language = localeContext.getLanguage().toLowerCase();

		if ("zh".equals(language)) {
			if ("cn".equals(countryID)) {
				countryID = "zh-cn";
			} else if ("tw".equals(countryID)) {
				countryID = "zh-tw";
			}
		} else if ("pt".equals(language)) {
			if ("br".equals(countryID)) {
				countryID = "pt-br";
			} else if ("pt".equals(countryID)) {
				countryID = "pt-pt";
			}
		} else if ("en".equals(language)) {
			countryID = "en";
		}

		return countryID;
	}

	/**
	 * Slot ids come from SIM_ID_1 and SIM_ID_2 of the internal PhoneConstants class, falling back
	 * to 0 and 1. The ids come from the getDeviceId(int) or getSubscriberId(int) overloads
	 * declared on TelephonyManager.
	 */
	@SuppressWarnings({ "rawtypes" })
	private static List getAndroidLSimNumbers(Context context, int idType) {
		String sim1Number = null;
		String sim2Number = null;
		TelephonyManager telephonyManager = null;

		try {
			telephonyManager = getPhoneTelephonyManager(context);
			if (telephonyManager == null)
				return null;

			Class c = Class.forName("com.android.internal.telephony.PhoneConstants");
			Field fields1 = null;
			Field fields2 = null;
			int simID1 = 0;
			int simID2 = 1;
			try {
				fields1 = c.getField("SIM_ID_1");
				fields1.setAccessible(true);
				simID1 = (Integer) fields1.get(null);
				fields2 = c.getField("SIM_ID_2");
				fields2.setAccessible(true);
				simID2 = (Integer) fields2.get(null);
			} catch (Exception e) {
				simID1 = 0;
				simID2 = 1;
			}
			Method getIdMethod = null;

			// Get device ids if idType is 0
			if (idType == 0) {
				getIdMethod = TelephonyManager.class.getDeclaredMethod("getDeviceId",
						new Class[] { int.class });

				String deviceId1 = (String) getIdMethod.invoke(telephonyManager, new Object[] { simID1 });
				// A null or empty id becomes an empty string, which isValidNumber rejects, so an
				// empty slot adds nothing.
				if (deviceId1 != null && !deviceId1.isEmpty()) {
					sim1Number = deviceId1.trim();
				} else {
					sim1Number = "";
				}

				String deviceId2 = (String) getIdMethod.invoke(telephonyManager, new Object[] { simID2 });
				if (deviceId2 != null && !deviceId2.isEmpty()) {
					sim2Number = deviceId2.trim();
				} else {
					sim2Number = "";
				}
				// Get subscriber ids if idType is 1
			} else if (idType == 1) {
				getIdMethod = TelephonyManager.class.getDeclaredMethod("getSubscriberId",
						new Class[] { int.class });

				String subscriberId1 = (String) getIdMethod.invoke(telephonyManager,
						new Object[] { simID1 });
				if (subscriberId1 != null && !subscriberId1.isEmpty()) {
					sim1Number = subscriberId1.trim();
				} else {
					sim1Number = "";
				}

				String subscriberId2 = (String) getIdMethod.invoke(telephonyManager,
						new Object[] { simID2 });
				if (subscriberId2 != null && !subscriberId2.isEmpty()) {
					sim2Number = subscriberId2.trim();
				} else {
					sim2Number = "";
				}
			}

			// An idType other than 0 or 1 reaches here with both values null and returns an empty
			// list.
			List<String> simResults = new ArrayList<String>();

			if (isValidNumber(sim1Number))
				simResults.add(sim1Number);
			if (isValidNumber(sim2Number))
				simResults.add(sim2Number);
			return simResults;
		} catch (Exception e) {
			SimLogger.log("getAndroidLDoubleSimNumber : " + e.getMessage());
			return null;
		}
	}

	/**
	 * Same as getTelephonyManager with the fixed name "phone", the value of
	 * Context.TELEPHONY_SERVICE. The single-manager readers and getSimOperator use it.
	 */
	private static TelephonyManager getPhoneTelephonyManager(Context context) {
		if (context == null)
			return null;
		Object telServiceObject = context.getSystemService("phone");

		if (telServiceObject instanceof TelephonyManager) {
			return (TelephonyManager) telServiceObject;
		} else {
			return null;
		}
	}

}

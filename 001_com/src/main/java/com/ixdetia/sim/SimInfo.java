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
		return id == null ? null : ((String) id).trim();
	}

	private static Boolean isValidNumber(String number) {
		if (number == null) {
			return false;
		}
		Integer len = number.length();
		if (len > 10 && len < 20 && isRepeatedChars(number.trim()) == false) {
			return true;
		} else {
			return false;
		}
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

		for (int i = 0; i < s.length(); i++) {
			if (v != s.charAt(i))
				return false;
		}
		return true;
	}

	public static List getDeviceIds(Context context) {
		TelephonyManager telephonyManager;
		Map imeiHashMap = new HashMap<String, String>();
		List imeiArray = new ArrayList<String>();
		String strIMEI;
		List<String> temp = new ArrayList<String>();
		List<String> oplusdevices;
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

			if (isValidNumber(strIMEI.trim()))
				temp.add(strIMEI);
		}
		// Get device ids from MSimTelephonyManager of Qualcomm.
		oplusdevices = getQualcommSimNumbers(context, 0);
		if (oplusdevices != null && oplusdevices.size() > 0) {
			temp.addAll(oplusdevices);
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

	public static List getQualcommSimNumbers(Context ctx, int flag) {
		String sim1Number = null;
		String sim2Number = null;
		try {
			Class<?> c = Class.forName("android.telephony.MSimTelephonyManager");
			// Get MSimTelephonyManager service object
			Object msimTelephonyService = ctx.getSystemService("phone_msim");
			if (null == msimTelephonyService)
				return null;

			if (flag == 0) // device ID
			{

				// -----device ID--------
				Method getDeviceIdMethod = c.getMethod("getDeviceId", int.class);

				// The first card device number
				sim1Number = trim(getDeviceIdMethod.invoke(msimTelephonyService, 0));

				// The second card device number
				sim2Number = trim(getDeviceIdMethod.invoke(msimTelephonyService, 1));

			} else if (flag == 1) // IMSI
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

	public static List getSubscriberIds(Context context) {
		TelephonyManager telephonyManager;
		Map imeiHashMap = new HashMap<String, String>();
		List imeiArray = new ArrayList<String>();
		List<String> temp = new ArrayList<String>();
		String strIMEI;
		List<String> qualcommDevices;
		List<String> mtkDevices;
		List<String> mtkSecondDevices;

		List<String> operatorDevices;

		for (String name : telephonyServices) {

			telephonyManager = TelephonyManagerFactory.createTelephonyManager(context, name);

			if (telephonyManager == null)
				continue;

			strIMEI = telephonyManager.getSubscriberId();

			if (strIMEI == null)
				continue;

			if (isValidNumber(strIMEI.trim()))
				temp.add(strIMEI);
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
					imeiHashMap.put(strElement, "");
				}
			}
		}

		// Put subscriber ids in the returning list
		Iterator iterator = imeiHashMap.keySet().iterator();
		while (iterator.hasNext()) {
			imeiArray.add(iterator.next());
		}

		return imeiArray;

	}

	@SuppressWarnings({ "rawtypes" })
	private static List getMtkSimNumbers(Context context, int flag) {
		String ISimIMSI1 = null;
		String ISimIMSI2 = null;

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
				simID1 = 0;
				simID2 = 1;
			}
			Method getSimStateGeminiMethod = null;
			String methodName = "";

			// Get device ids if the flag is 0, otherwise get subscriber ids.
			if (flag == 0) {
				methodName = "getDeviceIdGemini";
			} else if (flag == 1) {
				methodName = "getSubscriberIdGemini";
			}

			getSimStateGeminiMethod = TelephonyManager.class.getDeclaredMethod(methodName, new Class[] { int.class });
			ISimIMSI1 = trim(getSimStateGeminiMethod.invoke(telephonyManager, new Object[] { simID1 }));
			ISimIMSI2 = trim(getSimStateGeminiMethod.invoke(telephonyManager, new Object[] { simID2 }));

			List<String> simResults = new ArrayList<String>();

			if (isValidNumber(ISimIMSI1))
				simResults.add(ISimIMSI1);
			if (isValidNumber(ISimIMSI2))
				simResults.add(ISimIMSI2);
			return simResults;

		} catch (Exception e) {
			SimLogger.log("getMtkDoubleSimNumber : " + e.getMessage());
			return null;
		}
	}

	public static String getSimOperator(Context context) {

		TelephonyManager telephonyManager = getPhoneTelephonyManager(context);
		if (telephonyManager == null)
			return "";

		return telephonyManager.getSimOperator();
	}

	@SuppressWarnings({ "rawtypes" })
	private static List getMtkSecondSimNumbers(Context context, int flag) {
		String ISimIMSI1 = null;
		String ISimIMSI2 = null;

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

			telephonyManager1 = (TelephonyManager) getDefault.invoke(telephonyManager, new Object[] { simID1 });
			telephonyManager2 = (TelephonyManager) getDefault.invoke(telephonyManager, new Object[] { simID2 });

			// Get device ids if the flag is 0, subscriber ids if it is 1.
			if (flag == 0) {
				ISimIMSI1 = trim(telephonyManager1.getDeviceId());
				ISimIMSI2 = trim(telephonyManager2.getDeviceId());
			} else if (flag == 1) {
				ISimIMSI1 = trim(telephonyManager1.getSubscriberId());
				ISimIMSI2 = trim(telephonyManager2.getSubscriberId());
			}

			List<String> simResults = new ArrayList<String>();

			if (isValidNumber(ISimIMSI1))
				simResults.add(ISimIMSI1);
			if (isValidNumber(ISimIMSI2))
				simResults.add(ISimIMSI2);

			return simResults;
		} catch (Exception e) {
			SimLogger.log("getMtkSecondDoubleSimNumber : " + e.getMessage());
			return null;
		}
	}

	public static String getLocaleTag(Context contact) {
		Locale localeContext = contact.getResources().getConfiguration().locale;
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

	@SuppressWarnings({ "rawtypes" })
	private static List getAndroidLSimNumbers(Context context, int flag) {
		String ISimIMSI1 = null;
		String ISimIMSI2 = null;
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
			Method getSimStateGeminiMethod = null;

			// Get device ids if the flag is 0
			if (flag == 0) {
				getSimStateGeminiMethod = TelephonyManager.class.getDeclaredMethod("getDeviceId",
						new Class[] { int.class });

				String deviceId1 = (String) getSimStateGeminiMethod.invoke(telephonyManager, new Object[] { simID1 });
				if (deviceId1 != null && !deviceId1.isEmpty()) {
					ISimIMSI1 = deviceId1.trim();
				} else {
					ISimIMSI1 = "";
				}

				String deviceId2 = (String) getSimStateGeminiMethod.invoke(telephonyManager, new Object[] { simID2 });
				if (deviceId2 != null && !deviceId2.isEmpty()) {
					ISimIMSI2 = deviceId2.trim();
				} else {
					ISimIMSI2 = "";
				}
				// Get subscriber ids if the flag is 1
			} else if (flag == 1) {
				getSimStateGeminiMethod = TelephonyManager.class.getDeclaredMethod("getSubscriberId",
						new Class[] { int.class });

				String subscriberId1 = (String) getSimStateGeminiMethod.invoke(telephonyManager,
						new Object[] { simID1 });
				if (subscriberId1 != null && !subscriberId1.isEmpty()) {
					ISimIMSI1 = subscriberId1.trim();
				} else {
					ISimIMSI1 = "";
				}

				String subscriberId2 = (String) getSimStateGeminiMethod.invoke(telephonyManager,
						new Object[] { simID2 });
				if (subscriberId2 != null && !subscriberId2.isEmpty()) {
					ISimIMSI2 = subscriberId2.trim();
				} else {
					ISimIMSI2 = "";
				}
			}

			List<String> simResults = new ArrayList<String>();

			if (isValidNumber(ISimIMSI1))
				simResults.add(ISimIMSI1);
			if (isValidNumber(ISimIMSI2))
				simResults.add(ISimIMSI2);
			return simResults;
		} catch (Exception e) {
			SimLogger.log("getAndroidLDoubleSimNumber : " + e.getMessage());
			return null;
		}
	}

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

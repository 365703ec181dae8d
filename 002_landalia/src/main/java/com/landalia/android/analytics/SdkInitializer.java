/*
 * Runs one-time SDK start-up plus a separate network and certificate check, and reports results as
 * integer codes. init stores the Context, copies the channel id into SdkConfig, sets reporting
 * from the baseband and RIL properties and marks the network ready. It then starts fingerprinting
 * and MMClient through initMmSdk, returning 0 on success or 200 or 210 to 214 on failure. initDone
 * and mmInitDone are set only after success, so a failed call can be repeated. checkNetwork needs
 * the Context saved by init.
 */
package com.landalia.android.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import mm.purchasesdk.fingerprint.IdentifyApp;

import com.landalia.android.log.Logger;

import org.apache.http.HttpHost;

public final class SdkInitializer {
    static Context context;
	private static boolean initDone = false;
	private static boolean mmInitDone = false;


	private static int errorCode = 0;


	public static int init(Context ctx) {
		int error = 0;
		if(!SdkInitializer.initDone) {
			SdkInitializer.context = ctx;
			
			SdkConfig.setChannelId(DeviceInfo2.getChannelId());
			
			DeviceInfo2.setReportEnabled(SdkInitializer.checkBasebandVersion());
			// Because this is set true here, initMmSdk always takes its network branch when called
			// from init.
			DeviceInfo2.setNetworkReady(true);
			// connectionType starts as "", so 200 is returned only if it was set to null.
			if(DeviceInfo2.getConnectionType() == null) {
				error = 200;
				return error;
			}
			FingerprintHelper.initFingerprint();
			Logger.debug("after init 111");
			if((error = SdkInitializer.initMmSdk(ctx)) != 0) {
				return error;
			}
			// Reached only when every step succeeded; an earlier return leaves initDone false.
			SdkInitializer.initDone = true;
		}
		return error;
	}
	
	public static boolean isReady() {
		return true;
	}
	
	public static byte[] base64Decode(String s) {
		byte[] b = IdentifyApp.base64decode(s);
		// A failed decode is logged with a stack trace, but null is still returned, so callers
		// must check for it.
		if(b == null) {
			try {
				throw new Exception("base64 decrypt data failed!");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return b;
	}

	
	private static int initMmSdk(Context ctx) {
		int error = 0;
		if(!SdkInitializer.mmInitDone) {
			try {
				int d = 0;
				if(DeviceInfo2.getNetworkReady()) {
					StringPair sp = new StringPair();
					sp.setKey("ospd.mmarket.com" + ":" + "80");
					sp.setValue("10658424");
					d = MMClient.initialize(ctx, sp);
					Logger.debug("initialMMSDK result = " + d);
				}
				// MMClient.initialize results 1 to 4 map to 210 to 213, e.g. 3 gives 212; any
				// other value, including 0, counts as success, and a thrown exception gives 214.
				if(d == 1) {
					return 210;
						}
						else if(d == 2) {
							return 211;
						}
						else if(d == 3) {
							return 212;
						}
						else if(d == 4) {
							return 213;
						}
			} catch (Exception e) {
				Logger.error("InitCASDK init mmclientsdk failure");
				return 214;
			}
			// On success the cp parameters from MMClient are stored in DeviceInfo2 and mmInitDone
			// is set, so later calls return 0 at once.
			if(DeviceInfo2.getNetworkReady()) {
				DeviceInfo2.reset();
				DeviceInfo2.setCpParams(MMClient.getCpParams());
			}
			SdkInitializer.mmInitDone = true;
		}
		return error;
	}
	
	public static boolean checkBasebandVersion(){
		String basebandVersion = SdkInitializer.getBasebandVersion();
		String ril = SdkInitializer.getRilVersion(); 
		// Returns false only when both properties are missing or "unknown"; e.g. a baseband of
		// "unknown" with a RIL value set still gives true.
		if((basebandVersion == null || basebandVersion.equals("unknown")) 
				&& (ril == null || ril.equals("unknown")))
		{
			return false;
		}else{
			return true;
		}
	}

	public static int checkNetwork(){
		int error = 0;
		int z = 0;
		// A checkNative result of 0 returns 100 at once, before any network access.
		if(MMClient.checkNative() == 0) {
			z = 1;
		} else {
			z = 0;
		}
		Logger.debug("check native, i = " + z);
		if(z != 0){
			return 100;
		}
		try {
			Logger.error("check_net");
			ConnectivityManager cm = (ConnectivityManager)SdkInitializer.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if(activeNetwork == null){
				Logger.debug("network not exists, pls check network");
			}
			HttpHost httpHost = null;
			String checkHost = null;
			if(activeNetwork != null){
				String s1 = activeNetwork.getExtraInfo();
				// The active network's extra info picks a fixed HTTP proxy on port 80 for the two
				// listed prefixes; otherwise httpHost stays null.
				if(s1 != null && s1.startsWith("cmwap")){
					checkHost = "10.0.0.172";
				} else if(s1 != null && s1.startsWith("cmmm")){
					checkHost = "192.168.11.5";
				}
			}
			if (checkHost != null) {
				Logger.info(checkHost);
				httpHost = new HttpHost(checkHost, 80, "http");
			}
			String appid = DeviceInfo2.getAppId();
			Logger.info("ip=" + DeviceInfo2.getServerHost() + ",port="
					+ DeviceInfo2.getServerPort() + ",appid=" + appid);
			int d222 = MMClient
					.applyForCert(appid, httpHost).getResult();
			Logger.info("SidSignature result-->" + d222);
			// A result of 0 gives 100; 2 to 7 map to 215 to 220, e.g. 5 gives 218; any other
			// nonzero result gives 214.
			if (d222 != 0) {
				Logger.info("applyforCert failure: " + d222);
				if (d222 == 2)
					error = 215;
				else if (d222 == 3)
					error = 216;
				else if (d222 == 4)
					error = 217;
				else if (d222 == 5)
					error = 218;
				else if (d222 == 6) {
					Logger.info("applyforCert failure: " + 219);
					error = 219;
				}else if (d222 == 7) {
					error = 220;
				} else {
					error = 214;
				}
			} else {
				error = 100;
			}
			Logger.debug("check net, i = " + error);
		} catch (Exception e) {
			Logger.error("check_net failed");
		}
		return error;
	}


	/**
	 * android.os.SystemProperties is not public API, so get(key, "unknown") is called by
	 * reflection; a reflection failure gives null and an unset property gives "unknown".
	 */
	private static String getRilVersion() {
		String result = null;
		Class<?> c = null;
		Method get = null;
		try {
			c = Class.forName("android.os.SystemProperties");
			get = c.getMethod("get", new Class[] { String.class, String.class });
		} catch (SecurityException e) {
			e.printStackTrace();
			result = null;
			return result;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			result = null;
			return result;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		try {
			result = (String) get.invoke(null, new Object[] {
					"gsm.version.ril-impl", "unknown" });
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			result = null;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			result = null;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	/**
	 * Works like getRilVersion, but reads the baseband property key.
	 */
	private static String getBasebandVersion() {
		String result = null;
		Class<?> c = null;
		Method get = null;
		try {
			c = Class.forName("android.os.SystemProperties");
			get = c.getMethod("get", new Class[] { String.class, String.class });
		} catch (SecurityException e) {
			e.printStackTrace();
			result = null;
			return result;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			result = null;
			return result;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		try {
			result = (String) get.invoke(null, new Object[] {
					"gsm.version.baseband", "unknown" });
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			result = null;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			result = null;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}


	
}

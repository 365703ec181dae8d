/*
 * Collects hardware, OS, storage, memory, network, SIM and package facts and writes them as a flat
 * run of short-named XML elements. getDeviceInfoXml sets up a serializer, calls writeDeviceXml and
 * keeps the output from the first "<a00>" onward. The per-slot telephony lookups use one pattern:
 * try hidden TelephonyManager methods by reflection in a fixed order, then the public single-SIM
 * call, then "". getDefaultSimSlot chooses the slot that fills u01 to u04, and the other slot
 * fills u21 to u24 through SimInfo. The static fields landaliaId and lastCheckTime hold the id
 * cache and the retry clock that getLandaliaId shares across calls.
 */
package com.landalia.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Messenger;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Xml;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

import com.landalia.platform.util.ByteEncoder;

public final class DeviceInfo {

	public static Messenger messenger = null;
	public static boolean enabled = true;
	public static boolean connected = false;
	/**
	 * Cache for getLandaliaId; "" means no id has been found yet.
	 */
	private static String landaliaId = "";
	/**
	 * Time in ms of the last config-file read attempt by getLandaliaId; starting at 0 means the
	 * first call reads the file at once.
	 */
	private static long lastCheckTime = 0;
	public static List clients = new ArrayList();

	/**
	 * Uses the default slot's subscriber id as a key into a JSON object kept in sc.dat on external
	 * storage. For example, a file holding {"X":"Y"} with subscriber id "X" gives "Y". It returns
	 * null when there is no subscriber id, the file is missing or unparsable, or the key is
	 * absent.
	 */
	public static String readStoredValue(Context context) {
		String retstr = null;
		BufferedReader br = null;
		String strSimSn = getDefaultSubscriberId(context);
		// getSubscriberIdBySlot returns "" rather than null, so this one check skips all file
		// access when no id is known.
		if (!TextUtils.isEmpty(strSimSn)) {
			String basePath = Environment.getExternalStorageDirectory() + "/landalia/platform/sl/";
			String fileName = "sc.dat";
			File cfgFile = new File(basePath + fileName);
			if (cfgFile.exists()) {
				try {
					br = new BufferedReader(new FileReader(cfgFile));
					StringBuilder aResult = new StringBuilder();
					String line = null;
					// Lines are joined with no separator, which JSON parsing does not need.
					while (null != (line = br.readLine())) {
						aResult.append(line);
					}
					JSONObject jsonObj = new JSONObject(aResult.toString());
					// getString throws when the key is absent; the catch below leaves retstr null.
					retstr = jsonObj.getString(strSimSn);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The reader is closed in finally so a parse failure does not leave the file
					// open.
					if (br != null) {
						try {
							br.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return retstr;
	}

	/**
	 * Tries three sources in order, each only when the one before gave null or empty: the hidden
	 * static getDefault(int), which yields a per-slot manager; the vendor method
	 * getSubscriberIdGemini(slot); and the public getSubscriberId. Every exception is swallowed,
	 * and the result is "" instead of null.
	 */
	private static String getSubscriberIdBySlot(Context c, int slotid) {
		String stSubno = null;
		try {
			TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				try {
					// getDeclaredMethod finds only methods declared on the runtime class itself
					// and throws NoSuchMethodException when absent, which the empty catch turns
					// into a fall-through.
					Method mtdGetDefault_mt = tm.getClass().getDeclaredMethod("getDefault", new Class<?>[] { int.class });
					if (mtdGetDefault_mt != null) {
						mtdGetDefault_mt.setAccessible(true);
						// For a static method the receiver passed to invoke is ignored, so passing
						// tm here has no effect on which slot is read.
						TelephonyManager dtm2 = (TelephonyManager) mtdGetDefault_mt.invoke(tm, new Object[] { Integer.valueOf(slotid) });
						if (dtm2 != null) {
							stSubno = dtm2.getSubscriberId();
						}
					}
				} catch (Exception e) {
				}

				// MTK
				if (stSubno == null || stSubno.length() <= 0) {
					try {
						Method mtdGetSubscriberIdGemini = tm.getClass().getDeclaredMethod("getSubscriberIdGemini", new Class<?>[] { int.class });
						if (mtdGetSubscriberIdGemini != null) {
							mtdGetSubscriberIdGemini.setAccessible(true);
							stSubno = (String) mtdGetSubscriberIdGemini.invoke(tm, new Object[] { Integer.valueOf(slotid) });
						}
					} catch (Exception e) {
					}
				}

				// The public call takes no slot, so for slot 1 this last step reports whatever the
				// default subscription holds.
				if (stSubno == null || stSubno.length() <= 0) {
					stSubno = tm.getSubscriberId();
					if (stSubno != null && stSubno.length() > 0) {

					} else {
						stSubno = null;
					}
				}
			}
		} catch (Exception e) {
		}
		if (stSubno == null) {
			stSubno = "";
		}
		return stSubno;
	}

	/**
	 * Scans running services and returns the package of the first one whose class name equals
	 * strClassName exactly. It returns null when the list is empty or nothing matches.
	 */
	public static String getServicePackage(Context context, String strClassName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
		if (serviceList.size() <= 0) {
			return null;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(strClassName) == true) {
				return serviceList.get(i).service.getPackageName();
			}
		}
		return null;
	}

	/**
	 * Returns the text between the first startStr and the next endStr after it. For example, with
	 * pData `<r><x v="abc"/></r>` and startStr `<x v="`, starti is 3+6=9 and endi is 12, giving
	 * "abc". A match at index 0 and an empty value (endi equal to starti) both return null.
	 */
	private static String getSubstringStr(String pData, String startStr, String endStr) {
		String getdatastr = null;
		int starti = pData.indexOf(startStr, 0);
		if (starti > 0) {
			starti += startStr.length();
			int endi = pData.indexOf(endStr, starti);
			if (endi > starti) {
				getdatastr = pData.substring(starti, endi);
			}
		}
		return getdatastr;
	}

	/**
	 * Writes sibling elements in a fixed order with no root and no namespace, so the caller must
	 * start and end the document. Each helper it calls catches its own failures and mostly returns
	 * "" or 0. Any IOException from the serializer goes to the caller.
	 */
	public static void writeDeviceXml(Context context, XmlSerializer ser) throws IOException {
		ser.startTag("", "a00");
		ser.text(getLandaliaId(context));
		ser.endTag("", "a00");

		ser.startTag("", "a01");
		ser.text(getModel());
		ser.endTag("", "a01");

		ser.startTag("", "a02");
		ser.text(getDisplayVersion());
		ser.endTag("", "a02");

		ser.startTag("", "a03");
		ser.text(getCustomVersion());
		ser.endTag("", "a03");

		ser.startTag("", "a04");
		// The larger dimension always comes first, so a 720x1280 display in either orientation
		// gives "1280*720"; a failed lookup gives "0*0".
		String stResolution;
		if (getScreenWidth(context) > getScreenHeight(context)) {
			stResolution = getScreenWidth(context) + "*" + getScreenHeight(context);
		} else {
			stResolution = getScreenHeight(context) + "*" + getScreenWidth(context);
		}
		ser.text(stResolution);
		ser.endTag("", "a04");

		ser.startTag("", "a05");
		ser.text(getProduct());
		ser.endTag("", "a05");

		ser.startTag("", "a06");
		ser.text(getDevice());
		ser.endTag("", "a06");

		ser.startTag("", "a07");
		ser.text(getBoard());
		ser.endTag("", "a07");

		ser.startTag("", "a08");
		ser.text(getManufacturer());
		ser.endTag("", "a08");

		ser.startTag("", "a09");
		ser.text(getBrand());
		ser.endTag("", "a09");

		ser.startTag("", "a10");
		ser.text(getBootloader());
		ser.endTag("", "a10");

		ser.startTag("", "a11");
		ser.text(getRadio());
		ser.endTag("", "a11");

		ser.startTag("", "a12");
		ser.text(getHardware());
		ser.endTag("", "a12");

		ser.startTag("", "a13");
		ser.text("");
		ser.endTag("", "a13");

		ser.startTag("", "a14");
		ser.text(getReleaseVersion());
		ser.endTag("", "a14");

		ser.startTag("", "a15");
		ser.text(Integer.toString(getSdkVersion()));
		ser.endTag("", "a15");

		ser.startTag("", "a18");
		ser.text(Long.toString(getTotalMemoryKb()));
		ser.endTag("", "a18");

		ser.startTag("", "a19");
		ser.text(Long.toString(getAvailableMemoryKb(context)));
		ser.endTag("", "a19");

		ser.startTag("", "a20");
		ser.text(Long.toString(getDataTotalKb()));
		ser.endTag("", "a20");

		ser.startTag("", "a21");
		ser.text(Long.toString(getDataAvailableKb()));
		ser.endTag("", "a21");

		ser.startTag("", "a22");
		ser.text(AppInfo.getMiChannel(context));
		ser.endTag("", "a22");

		ser.startTag("", "u01");
		ser.text(getDefaultSubscriberId(context));
		ser.endTag("", "u01");

		// getDefaultSimSlot runs again for each of these elements, and each run repeats all of its
		// reflective probes.
		ser.startTag("", "u02");
		ser.text(getSmscAddress(context, getDefaultSimSlot(context)));
		ser.endTag("", "u02");

		ser.startTag("", "u03");
		ser.text(getDeviceIdBySlot(context, getDefaultSimSlot(context)));
		ser.endTag("", "u03");

		ser.startTag("", "u04");
		ser.text(getSimSerialNumberBySlot(context, getDefaultSimSlot(context)));
		ser.endTag("", "u04");

		ser.startTag("", "u05");
		ser.text("");
		ser.endTag("", "u05");

		ser.startTag("", "u06");
		ser.text(getAndroidId(context));
		ser.endTag("", "u06");

		ser.startTag("", "u07");
		ser.text(getNetworkTypeName(context));
		ser.endTag("", "u07");

		ser.startTag("", "u09");
		ser.text(getSimOperator(context));
		ser.endTag("", "u09");

		ser.startTag("", "u10");
		ser.text(getLocationAreaCode(context));
		ser.endTag("", "u10");

		ser.startTag("", "u11");
		ser.text(getCellId(context));
		ser.endTag("", "u11");

		// With no ready SIM, the SimInfo keeps whatever its constructor set, and those values go
		// into u21 to u24, r34 and r35.
		int simcount = getSimCount(context);
		SimInfo simi = new SimInfo();
		if (simcount > 0) {
			int simslot = getDefaultSimSlot(context);
			String defaultSubscriberId = getSubscriberIdBySlot(context, simslot);
			if (defaultSubscriberId != null && defaultSubscriberId.length() > 0) {
				// State 1 means the default slot reported a subscriber id and 2 means it did not.
				simi.setFirstSimState(1);
			} else {
				simi.setFirstSimState(2);
			}

			if (simcount > 1) {
				// Default slot 1 maps to other slot 0; slot 0 and any other value map to slot 1.
				int othersimslot = 0;
				if (1 == simslot) {
					othersimslot = 0;
				} else {
					othersimslot = 1;
				}
				String secondSubscriberId = getSubscriberIdBySlot(context, othersimslot);
				if (secondSubscriberId != null && secondSubscriberId.length() > 0) {
				}

				// The second-SIM fields are filled whether or not the second subscriber id came
				// back empty.
				simi.markSecondSim();
				simi.setSecondSubscriberId(secondSubscriberId);
				simi.setSecondDeviceId(getDeviceIdBySlot(context, othersimslot));
				simi.setSecondSimSerial(getSimSerialNumberBySlot(context, othersimslot));
				simi.setSecondSmsc(getSmscAddress(context, othersimslot));
			}
		}
		ser.startTag("", "u21");
		ser.text(simi.getSecondSubscriberId());
		ser.endTag("", "u21");

		ser.startTag("", "u22");
		ser.text(simi.getSecondSmsc());
		ser.endTag("", "u22");

		ser.startTag("", "u23");
		ser.text(simi.getSecondDeviceId());
		ser.endTag("", "u23");

		ser.startTag("", "u24");
		ser.text(simi.getSecondSimSerial());
		ser.endTag("", "u24");

		ser.startTag("", "r34");
		ser.text("" + simi.getFirstSimState());
		ser.endTag("", "r34");

		ser.startTag("", "r35");
		ser.text("" + simi.getSecondSimState());
		ser.endTag("", "r35");

		ser.startTag("", "s00");
		// The version string is a literal, so it changes only when this line is edited.
		String stSoftVersion = "5.1.034";
		ser.text(stSoftVersion);
		ser.endTag("", "s00");

		ser.startTag("", "p21");
		ser.text(ProductKey.getCopyrightAppId(context));
		ser.endTag("", "p21");

		ser.startTag("", "p22");
		ser.text(getSignatureHex(context));
		ser.endTag("", "p22");

		ser.startTag("", "p25");
		// 0, 1 or 2 from getAppInstallType, written as decimal text.
		ser.text(getAppInstallType(context) + "");
		ser.endTag("", "p25");

		ser.startTag("", "v01");
		ser.text(isRooted() + "");
		ser.endTag("", "v01");
	}

	/**
	 * True only when external storage is mounted and holds more than 1 MiB free. With 4096-byte
	 * blocks, 256 free blocks is exactly 1048576 bytes, which gives false, and 257 blocks gives
	 * true. The product is computed in long because both locals are long.
	 */
	public static boolean isExternalStorageAvailable() {
		boolean avaiable = false;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();
			if (availCount * blockSize - 1024 * 1024 > 0) {
				avaiable = true;
			}
		}
		return avaiable;
	}

	public static int getSdkVersion() {
		int nReturn = 0;
		try {
			nReturn = Build.VERSION.SDK_INT;
		} catch (Exception e) {
			DebugLog.error("a15 err");
		}
		return nReturn;
	}

	/**
	 * Returns the active network's type name. For a mobile network it returns that network's extra
	 * info string instead. No active network, a null extra info or any exception all give "".
	 */
	public static String getNetworkTypeName(Context context) {
		String netType = "";
		try {
			NetworkInfo info;
			ConnectivityManager networkManager;
			networkManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = networkManager.getActiveNetworkInfo();
			if (info == null) {
				DebugLog.info("cann't get network type");
				return "";
			}

			netType = info.getTypeName();
			if (netType.equalsIgnoreCase("mobile"))
				netType = info.getExtraInfo();
		} catch (Exception e) {
			DebugLog.error("u07 err");
		}
		if (netType == null)
			netType = "";
		return netType;
	}

	/**
	 * Gets the hidden ITelephony object through getITelephony and tries three reflective routes.
	 * The first takes no slot, the second passes simid, and the third applies getITelephony to the
	 * per-slot manager and calls getSmsc. The search stops at the first non-null result, so a
	 * non-null "" also ends it. If getITelephony itself is missing, the outer catch returns "" and
	 * the stored file is never read.
	 */
	private static String getSmscAddress(Context context, int simid) {
		String retstr = null;
		try {
			if (context != null) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					Method mtdGetITelephony = tm.getClass().getDeclaredMethod("getITelephony");
					if (mtdGetITelephony != null) {
						mtdGetITelephony.setAccessible(true);

						Object objphone = mtdGetITelephony.invoke(tm);
						if (objphone != null) {
							// ZTE
							try {
								Method mtdGetSmscAddressMt = objphone.getClass().getDeclaredMethod("getSmscAddress");
								if (mtdGetSmscAddressMt != null) {
									mtdGetSmscAddressMt.setAccessible(true);
									retstr = (String) mtdGetSmscAddressMt.invoke(objphone);
								}
							} catch (Exception e) {
								DebugLog.warn("gsc mt zte e=" + e);
							}

							if (retstr != null) {
								return retstr;
							}

							// MTK
							try {
								Method mtdGetScAddressGemini = objphone.getClass().getDeclaredMethod("getScAddressGemini", new Class<?>[] { int.class });
								if (mtdGetScAddressGemini != null) {
									mtdGetScAddressGemini.setAccessible(true);
									retstr = (String) mtdGetScAddressGemini.invoke(objphone, new Object[] { Integer.valueOf(simid) });
								}
							} catch (Exception e) {
								DebugLog.warn("gsc mtk e=" + e);
							}

							if (retstr != null) {
								return retstr;
							}

							try {
								Method mtdGetDefault_mt = tm.getClass().getDeclaredMethod("getDefault", new Class<?>[] { int.class });
								if (mtdGetDefault_mt != null) {
									mtdGetDefault_mt.setAccessible(true);
									TelephonyManager dtm2 = (TelephonyManager) mtdGetDefault_mt.invoke(tm, new Object[] { Integer.valueOf(simid) });
									if (dtm2 != null) {
										objphone = mtdGetITelephony.invoke(dtm2);
										Method mtdGetSmscAddress = objphone.getClass().getDeclaredMethod("getSmsc");
										if (mtdGetSmscAddress != null) {
											mtdGetSmscAddress.setAccessible(true);
											retstr = (String) mtdGetSmscAddress.invoke(objphone);
										}
									}
								}
							} catch (Exception e) {
								DebugLog.warn("gsc st e=" + e);
							}

							if (retstr != null) {
								return retstr;
							}
						}
					}
				}
			}
			// Reached when the context, the manager or the phone object was null, or when all
			// three routes gave null; it falls back to the JSON file read by readStoredValue.
			retstr = readStoredValue(context);
			if (retstr != null) {
				return retstr;
			}
		} catch (Exception e) {
			DebugLog.warn("gsc e=" + e);
		}
		return "";
	}

	/**
	 * Reads two system properties in order through the hidden SystemProperties.get(key, default),
	 * with "unknown" as the default. The first value that is neither null nor "unknown" wins, and
	 * if none qualifies the result is "". The reflective lookup repeats on each loop pass, so a
	 * failure on one key does not stop the next.
	 */
	private static String getCustomVersion() {
		String custVersion = null;
		String[] c = { "ro.huaqin.build.version", "ro.custom.build.version" };
		for (int i = 0; i < c.length; i++) {
			try {
				Class<?> props = Class.forName("android.os.SystemProperties");
				Method m = props.getDeclaredMethod("get", new Class<?>[] { String.class, String.class });
				m.setAccessible(true);
				custVersion = (String) m.invoke(null, new Object[] { c[i], "unknown" });
				if (custVersion != null && !custVersion.equals("unknown")) {
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (custVersion == null || custVersion.equals("unknown")) {
			custVersion = "";
		}
		return custVersion;
	}

	/**
	 * Builds a complete UTF-8 document in memory and then cuts everything before the first
	 * "<a00>", which drops the XML declaration. The caller therefore gets a fragment of sibling
	 * elements. An exception at any step, or output without "<a00>", returns "", and any partial
	 * output is discarded.
	 */
	public static String getDeviceInfoXml(Context context) {
		String stReturn = "";
		String xmlText = null;
		XmlSerializer xml = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			xml.setOutput(writer);
			xml.startDocument("utf-8", null);
			writeDeviceXml(context, xml);
			xml.endDocument();
			xml.flush();
			writer.flush();
			xmlText = writer.toString();
			int nIndex = xmlText.indexOf("<a00>");
			if (nIndex >= 0) {
				stReturn = xmlText.substring(nIndex);

			}
		} catch (Exception e) {
			DebugLog.warn("gpx xml e=" + e.toString());
		}
		if (stReturn == null) {
			stReturn = "";
		}
		return stReturn;
	}

	/**
	 * Follows the same three-step order as getSubscriberIdBySlot, with getSimSerialNumber and
	 * getSimSerialNumberGemini, and logs each failure. The result is never null.
	 */
	private static String getSimSerialNumberBySlot(Context c, int slotid) {
		String stSubno = null;
		try {
			TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				try {
					Method mtdGetDefault_mt = tm.getClass().getDeclaredMethod("getDefault", new Class<?>[] { int.class });
					if (mtdGetDefault_mt != null) {
						mtdGetDefault_mt.setAccessible(true);
						TelephonyManager dtm2 = (TelephonyManager) mtdGetDefault_mt.invoke(tm, new Object[] { Integer.valueOf(slotid) });
						if (dtm2 != null) {
							stSubno = dtm2.getSimSerialNumber();
						}
					}
				} catch (Exception e) {
					DebugLog.warn("gii st e=" + e);
				}

				// MTK
				if (stSubno == null || stSubno.length() <= 0) {
					try {
						Method mtdGetSimSerialNumberGemini = tm.getClass().getDeclaredMethod("getSimSerialNumberGemini", new Class<?>[] { int.class });
						if (mtdGetSimSerialNumberGemini != null) {
							mtdGetSimSerialNumberGemini.setAccessible(true);
							stSubno = (String) mtdGetSimSerialNumberGemini.invoke(tm, new Object[] { Integer.valueOf(slotid) });
						}
					} catch (Exception e) {
						DebugLog.warn("gii mtk e=" + e);
					}
				}

				if (stSubno == null || stSubno.length() <= 0) {
					stSubno = tm.getSimSerialNumber();
					if (stSubno != null && stSubno.length() > 0) {

					} else {
						stSubno = null;
					}
				}
			}
		} catch (Exception e) {
			DebugLog.warn("gii e=" + e);
		}
		if (stSubno == null) {
			stSubno = "";
		}
		return stSubno;
	}

	/**
	 * Build fields are read once here, and a null value or the literal "unknown" (in any case) is
	 * mapped to "". The other Build getters below follow the same rule.
	 */
	private static String getDisplayVersion() {
		String retstr = null;
		try {
			retstr = Build.DISPLAY;
		} catch (Exception e) {
			DebugLog.error("a02 err");
		}
		if (retstr == null || retstr.equalsIgnoreCase("unknown")) {
			retstr = "";
		}
		return retstr;
	}

	/**
	 * Sources in priority order: serialno from assets/config.ini, the facKeyByLandalia manifest
	 * meta-data, then getFallbackDeviceId. Each is tried only when the one before gave "". The
	 * first two never return null.
	 */
	public static String getUniqueId(Context context) {
		String retstr = readConfigSerialNo(context);
		if (retstr.equals("")) {
			retstr = getMetaFacKey(context);
		}
		if (retstr.equals("")) {
			retstr = getFallbackDeviceId(context);
		}
		return retstr;
	}

	/**
	 * Follows the same three-step order as getSubscriberIdBySlot, with getDeviceId and
	 * getDeviceIdGemini, and logs each failure. The public fallback ignores slotid, so both slots
	 * can report the same value.
	 */
	private static String getDeviceIdBySlot(Context c, int slotid) {
		String retstr = null;
		try {
			TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				try {
					Method mtdGetDefault_mt = tm.getClass().getDeclaredMethod("getDefault", new Class<?>[] { int.class });
					if (mtdGetDefault_mt != null) {
						mtdGetDefault_mt.setAccessible(true);
						TelephonyManager dtm2 = (TelephonyManager) mtdGetDefault_mt.invoke(tm, new Object[] { Integer.valueOf(slotid) });
						if (dtm2 != null) {
							retstr = dtm2.getDeviceId();
						}
					}
				} catch (Exception e) {
					DebugLog.warn("gie st e=" + e);
				}

				// MTK
				if (retstr == null || retstr.length() <= 0) {
					try {
						Method mtdGetDeviceIdGemini_mt = tm.getClass().getDeclaredMethod("getDeviceIdGemini", new Class<?>[] { int.class });
						if (mtdGetDeviceIdGemini_mt != null) {
							mtdGetDeviceIdGemini_mt.setAccessible(true);
							retstr = (String) mtdGetDeviceIdGemini_mt.invoke(tm, new Object[] { Integer.valueOf(slotid) });
						}
					} catch (Exception e) {
						DebugLog.warn("gie mtk e=" + e);
					}
				}

				if (retstr == null || retstr.length() <= 0) {
					retstr = tm.getDeviceId();
					if (retstr != null && retstr.length() > 0) {

					} else {
						retstr = null;
					}
				}
			}
		} catch (Exception e) {
			DebugLog.warn("gie e=" + e);
		}
		if (retstr == null) {
			retstr = "";
		}
		return retstr;
	}

	private static String getProduct() {
		String retstr = null;
		try {
			retstr = Build.PRODUCT;
		} catch (Exception e) {
			DebugLog.error("a05 err");
		}
		if (retstr == null || retstr.equalsIgnoreCase("unknown")) {
			retstr = "";
		}
		return retstr;
	}

	/**
	 * Prefers ProductKey's channel id and falls back to DeviceIdFallback only when that is null or
	 * empty. It returns "" rather than null.
	 */
	public static String getFallbackDeviceId(Context context) {
		String retstr = ProductKey.getChannelId(context);
		if (retstr == null || retstr.length() <= 0) {
			retstr = DeviceIdFallback.getDeviceId(context);
			if (retstr == null || retstr.length() <= 0) {
				retstr = "";
			}
		}
		return retstr;
	}

	private static String getDevice() {
		String retstr = null;
		try {
			retstr = Build.DEVICE;
		} catch (Exception e) {
			DebugLog.error("a06 err");
		}
		if (retstr == null || retstr.equalsIgnoreCase("unknown")) {
			retstr = "";
		}
		return retstr;
	}

	private static String getDefaultSubscriberId(Context context) {
		return getSubscriberIdBySlot(context, getDefaultSimSlot(context));
	}

	/**
	 * Returns 0 when no SIM is ready. With two or more SIMs, it asks the hidden
	 * getDefaultDataPhoneId(Context), then getSmsDefaultSim(), and uses the first non-negative
	 * answer or else 0. With exactly one SIM, it probes slots 0 and then 1 for READY, first
	 * through getDefault and then through getSimStateGemini, and falls back to 0.
	 */
	private static int getDefaultSimSlot(Context context) {
		int defaultid = 0;
		int simcount = getSimCount(context);
		if (simcount > 0) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				if (simcount > 1) {
					// -1 marks the slot as not yet chosen, so each later step runs only while no
					// source has answered. For example, a data slot of -1 followed by an SMS
					// default of 1 selects slot 1.
					defaultid = -1;
					try {
						Method mtdGetDefaultDataPhoneId = tm.getClass().getDeclaredMethod("getDefaultDataPhoneId", new Class<?>[] { Context.class });
						if (mtdGetDefaultDataPhoneId != null) {
							mtdGetDefaultDataPhoneId.setAccessible(true);
							Integer dataSlot = (Integer) mtdGetDefaultDataPhoneId.invoke(tm, new Object[] { context });
							if (dataSlot != null && dataSlot.intValue() >= 0) {
								defaultid = dataSlot.intValue();
							} else {
								defaultid = -1;
							}
						} else {
							defaultid = -1;
						}
					} catch (Exception e) {
					}

					// Default
					if (defaultid == -1) {
						try {
							Method mtdGetSmsDefaultSim = tm.getClass().getDeclaredMethod("getSmsDefaultSim", new Class<?>[] {});
							if (mtdGetSmsDefaultSim != null) {
								mtdGetSmsDefaultSim.setAccessible(true);
								Integer smsSlot = (Integer) mtdGetSmsDefaultSim.invoke(tm, new Object[] {});
								if (smsSlot != null && smsSlot.intValue() >= 0) {
									defaultid = smsSlot.intValue();
								}
							}
						} catch (Exception e) {
						}
					}

					if (defaultid == -1) {
						defaultid = 0;
					}
				} else if (simcount == 1) {
					defaultid = 0;
					try {
						Method mtdGetDefault = tm.getClass().getDeclaredMethod("getDefault", new Class<?>[] { int.class });
						if (mtdGetDefault != null) {
							mtdGetDefault.setAccessible(true);
							// The Class object passed as receiver is ignored because getDefault is
							// static.
							TelephonyManager dtm0 = (TelephonyManager) mtdGetDefault.invoke(tm.getClass(), new Object[] { Integer.valueOf(0) });
							if (dtm0 != null && dtm0.getSimState() == TelephonyManager.SIM_STATE_READY) {
								defaultid = 0;
								return defaultid;
							}
							TelephonyManager dtm1 = (TelephonyManager) mtdGetDefault.invoke(tm.getClass(), new Object[] { Integer.valueOf(1) });
							if (dtm1 != null && dtm1.getSimState() == TelephonyManager.SIM_STATE_READY) {
								defaultid = 1;
								return defaultid;
							}
						}
					} catch (Exception e) {
					}

					try {
						Method mtdGetSimStateGemini = tm.getClass().getDeclaredMethod("getSimStateGemini", new Class<?>[] { int.class });
						if (mtdGetSimStateGemini != null) {
							mtdGetSimStateGemini.setAccessible(true);
							Integer simstate0 = (Integer) mtdGetSimStateGemini.invoke(tm, new Object[] { Integer.valueOf(0) });
							if (simstate0 != null && simstate0.intValue() == TelephonyManager.SIM_STATE_READY) {
								defaultid = 0;
								return defaultid;
							}
							Integer simstate1 = (Integer) mtdGetSimStateGemini.invoke(tm, new Object[] { Integer.valueOf(1) });
							if (simstate1 != null && simstate1.intValue() == TelephonyManager.SIM_STATE_READY) {
								defaultid = 1;
								return defaultid;
							}
						}
					} catch (Exception e) {
					}
				}
			}
		}
		return defaultid;
	}

	private static String getBoard() {
		String retstr = null;
		try {
			retstr = Build.BOARD;
		} catch (Exception e) {
			DebugLog.error("a07 err");
		}
		if (retstr == null || retstr.equalsIgnoreCase("unknown")) {
			retstr = "";
		}
		return retstr;
	}

	/**
	 * Counts READY SIMs, up to two. The first probe uses getDefault(0) and getDefault(1), with
	 * slot 1 in its own try so a failure there keeps slot 0's count. If that finds none,
	 * getSimStateGemini is probed the same way. If that also finds none, the public getSimState
	 * can give 1. For example, slot 0 READY and slot 1 ABSENT gives 1 from the first probe.
	 */
	private static int getSimCount(Context context) {
		int simcount = 0;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				try {
					Method mtdGetDefault = tm.getClass().getDeclaredMethod("getDefault", new Class<?>[] { int.class });
					if (mtdGetDefault != null) {
						mtdGetDefault.setAccessible(true);
						TelephonyManager dtm0 = (TelephonyManager) mtdGetDefault.invoke(tm.getClass(), new Object[] { Integer.valueOf(0) });
						if (dtm0 != null && dtm0.getSimState() == TelephonyManager.SIM_STATE_READY) {
							simcount++;
						}
						try {
							dtm0 = (TelephonyManager) mtdGetDefault.invoke(tm.getClass(), new Object[] { Integer.valueOf(1) });
							if (dtm0 != null && dtm0.getSimState() == TelephonyManager.SIM_STATE_READY) {
								simcount++;
							}
						} catch (Exception e) {

						}
					}
				} catch (Exception e) {
				}

				if (simcount > 0) {
					return simcount;
				}

				try {
					Method mtdGetSimStateGemini = tm.getClass().getDeclaredMethod("getSimStateGemini", new Class<?>[] { int.class });
					if (mtdGetSimStateGemini != null) {
						mtdGetSimStateGemini.setAccessible(true);
						Integer simstate0 = (Integer) mtdGetSimStateGemini.invoke(tm, new Object[] { Integer.valueOf(0) });
						if (simstate0 != null && simstate0.intValue() == TelephonyManager.SIM_STATE_READY) {
							simcount++;
						}
						try {
							Integer simstate1 = (Integer) mtdGetSimStateGemini.invoke(tm, new Object[] { Integer.valueOf(1) });
							if (simstate1 != null && simstate1.intValue() == TelephonyManager.SIM_STATE_READY) {
								simcount++;
							}
						} catch (Exception e) {

						}
					}
				} catch (Exception e) {

				}

				if (simcount > 0) {
					return simcount;
				}

				if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
					simcount = 1;
				}
			}
		} catch (Exception e) {
		}
		return simcount;
	}

	private static String getManufacturer() {
		String retstr = null;
		try {
			retstr = Build.MANUFACTURER;
		} catch (Exception e) {
			DebugLog.error("a08 err");
		}
		if (retstr == null || retstr.equalsIgnoreCase("unknown")) {
			retstr = "";
		}
		return retstr;
	}

	private static String getBrand() {
		String retstr = null;
		try {
			retstr = Build.BRAND;
		} catch (Exception e) {
			DebugLog.error("a09 err");
		}
		if (retstr == null || retstr.equalsIgnoreCase("unknown")) {
			retstr = "";
		}
		return retstr;
	}

	/**
	 * Settings.Secure ANDROID_ID for this context; null or any failure gives "".
	 */
	private static String getAndroidId(Context context) {
		String retstr = null;
		try {
			retstr = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			DebugLog.error("u06 err");
		}
		if (retstr == null) {
			retstr = "";
		}
		return retstr;
	}

	private static String getModel() {
		String retstr = null;
		try {
			retstr = Build.MODEL;
		} catch (Exception e) {
			DebugLog.error("a01 err");
		}
		if (retstr == null || retstr.equalsIgnoreCase("unknown")) {
			retstr = "";
		}
		return retstr;
	}

	/**
	 * getSimOperator gives the SIM's MCC+MNC digits; an empty value or a failure gives "".
	 */
	private static String getSimOperator(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				String simOperator = tm.getSimOperator();
				if (!TextUtils.isEmpty(simOperator)) {
					return simOperator;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private static String getBootloader() {
		String retstr = null;
		try {
			retstr = Build.BOOTLOADER;
		} catch (Exception e) {
			DebugLog.error("a10 err");
		}
		if (retstr == null || retstr.equalsIgnoreCase("unknown")) {
			retstr = "";
		}
		return retstr;
	}

	/**
	 * Returns a code only when a SIM operator is present. A CDMA location gives its network id and
	 * a GSM location gives its LAC, both as decimal text. Any other location type, a null location
	 * or an exception such as a missing permission gives "".
	 */
	private static String getLocationAreaCode(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				String simOperator = tm.getSimOperator();
				if (!TextUtils.isEmpty(simOperator)) {
					CellLocation cellLocation = tm.getCellLocation();
					if (cellLocation instanceof CdmaCellLocation) {
						CdmaCellLocation location = (CdmaCellLocation) tm.getCellLocation();
						if (location != null) {
							return Integer.toString(location.getNetworkId());
						}
					} else if (cellLocation instanceof GsmCellLocation) {
						GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
						if (location != null) {
							return Integer.toString(location.getLac());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private static String getRadio() {
		String retstr = null;
		try {
			retstr = Build.RADIO;
		} catch (Exception e) {
			DebugLog.error("a11 err");
		}
		if (retstr == null || retstr.equalsIgnoreCase("unknown")) {
			retstr = "";
		}
		return retstr;
	}

	/**
	 * Follows the same rules as getLocationAreaCode but returns the CDMA base station id or the
	 * GSM cell id.
	 */
	private static String getCellId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				String simOperator = tm.getSimOperator();
				if (!TextUtils.isEmpty(simOperator)) {
					CellLocation cellLocation = tm.getCellLocation();
					if (cellLocation instanceof CdmaCellLocation) {
						CdmaCellLocation location = (CdmaCellLocation) tm.getCellLocation();
						if (location != null) {
							return Integer.toString(location.getBaseStationId());
						}
					} else if (cellLocation instanceof GsmCellLocation) {
						GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
						if (location != null) {
							return Integer.toString(location.getCid());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Uses the deprecated Display.getHeight on the default display; returns 0 if the service or
	 * display lookup throws.
	 */
	@SuppressWarnings("deprecation")
	private static int getScreenHeight(Context context) {
		int retheight = 0;
		try {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			retheight = display.getHeight();
		} catch (Exception e) {
			DebugLog.error("a04 h err");
		}
		return retheight;
	}

	private static String getHardware() {
		String retstr = null;
		try {
			retstr = Build.HARDWARE;
		} catch (Exception e) {
			DebugLog.error("a12 err");
		}
		if (retstr == null || retstr.equalsIgnoreCase("unknown")) {
			retstr = "";
		}
		return retstr;
	}

	/**
	 * Uses the deprecated Display.getWidth on the default display; returns 0 on failure.
	 */
	@SuppressWarnings("deprecation")
	private static int getScreenWidth(Context context) {
		int retwidth = 0;
		try {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			retwidth = display.getWidth();

		} catch (Exception e) {
			DebugLog.error("a04 w err");
		}
		return retwidth;
	}

	private static String getReleaseVersion() {
		String retstr = null;
		try {
			retstr = Build.VERSION.RELEASE;
		} catch (Exception e) {
			DebugLog.error("a14 err");
		}
		if (retstr == null || retstr.equalsIgnoreCase("unknown")) {
			retstr = "";
		}
		return retstr;
	}

	/**
	 * Total size of the data partition in KiB: blocks times block size, shifted right by 10. For
	 * example, 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, which gives 4,000,000 KiB.
	 * Any failure gives 0.
	 */
	@SuppressWarnings("deprecation")
	private static long getDataTotalKb() {
		long size = 0;
		try {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlockCount = stat.getBlockCount();
			size = (totalBlockCount * blockSize) >> 10;
		} catch (Exception e) {
		}
		return size;
	}

	/**
	 * ActivityManager's available memory in bytes, converted to KiB by shifting right by 10; 0 on
	 * failure.
	 */
	private static long getAvailableMemoryKb(Context context) {
		long nReturn = 0;
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			nReturn = (mi.availMem >> 10);
		} catch (Exception e) {
			DebugLog.error("a19 err");
		}

		return nReturn;
	}

	/**
	 * Free space on the data partition in KiB, using the same arithmetic as getDataTotalKb.
	 */
	@SuppressWarnings("deprecation")
	private static long getDataAvailableKb() {
		long size = 0;
		try {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availCount = stat.getAvailableBlocks();
			size = (availCount * blockSize) >> 10;
		} catch (Exception e) {
		}
		return size;
	}

	/**
	 * Returns the cached id when it is non-empty. Otherwise, if the throttle allows, it reads
	 * .config_info.xml and takes the config_devicemodel value. That value is kept only when the
	 * config_devicemodel_a01a02 value is absent or equals getModel()+getDisplayVersion(). For
	 * example, model "M1" and display "V2" require "M1V2".
	 */
	private static String getLandaliaId(Context context) {
		DebugLog.debug("landaliaGetLandaliaId");
		String a00 = "";
		// 180 * 60 * 1000 = 10,800,000 ms, three hours.
		final int REFRESH_INTERVAL_MS = 180 * 60 * 1000;
		if (landaliaId != null && landaliaId.length() > 0) {
			a00 = landaliaId;
		} else {
			// Math.abs lets a clock moved backwards also count as inside the interval.
			long curTamp = System.currentTimeMillis();
			// the config file is read again at most once every three hours
			if (Math.abs(curTamp - lastCheckTime) <= REFRESH_INTERVAL_MS) {
				a00 = landaliaId;
			} else {
				// The stamp is updated before reading, so a missing or unreadable file also waits
				// a full interval before the next try.
				lastCheckTime = curTamp;

				String configDir;
				// The directory depends on storage state at call time, so the same id can be read
				// from two locations on different calls.
				if (DeviceInfo.isExternalStorageAvailable()) {
					configDir = Environment.getExternalStorageDirectory() + "/landalia/platform/md/";
				} else {
					configDir = PathUtil.getInternalPlatformDir(context);
				}
				String landaliaConf = configDir + ".config_info.xml";
				File file = new File(landaliaConf);
				if (file.exists()) {
					try {
						byte[] data = FileUtil.readBytes(file.toString());
						if (data != null) {
							String xmlContent = new String(data, "utf-8");
							// getSubstringStr ignores a match at index 0, so the tag must not be
							// the first text in the file.
							String strA00 = getSubstringStr(xmlContent, "<config_devicemodel value=\"", "\"");
							DebugLog.debug("landaliaGetLandaliaId a00 = " + strA00);
							if (strA00 != null && strA00.length() > 0) {
								// The id is cached before the model check; a mismatch below clears
								// both values.
								a00 = landaliaId = strA00;
								final String strModelVer = getModel() + getDisplayVersion();
								strA00 = getSubstringStr(xmlContent, "<config_devicemodel_a01a02 value=\"", "\"");
								DebugLog.debug("landaliaGetLandaliaId a01a02 = " + strA00);
								if (strA00 != null && strA00.length() > 0) {
									if (!strA00.equals(strModelVer)) {
										// Clearing the id here leaves landaliaId as "", so the next
										// read waits for the interval.
										a00 = landaliaId = "";
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (landaliaId == null) {
					landaliaId = "";
				}
				a00 = landaliaId;
				DebugLog.debug("landaliaGetLandaliaId landaliaId = " + landaliaId);
			}
		}
		return a00;
	}

	/**
	 * 1 means FLAG_SYSTEM is set. 2 is returned only when FLAG_SYSTEM is clear and
	 * FLAG_UPDATED_SYSTEM_APP is set, because the first branch wins. Any other case, a null
	 * context or a lookup failure gives 0.
	 */
	private static int getAppInstallType(Context context) {
		int nReturn = 0;
		if (context != null) {
			try {
				String pn = context.getPackageName();
				PackageManager pm = context.getPackageManager();
				PackageInfo packge;
				packge = pm.getPackageInfo(pn, 0);

				if ((packge.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					nReturn = 1;
				} else if ((packge.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
					nReturn = 2;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nReturn;
	}

	/**
	 * Parses the first line of /proc/meminfo, for example "MemTotal:  3891234 kB". Splitting on
	 * whitespace gives index 1 = "3891234". The value goes through Integer, so a number above
	 * Integer.MAX_VALUE or any read failure gives 0.
	 */
	private static long getTotalMemoryKb() {
		long nResult = 0;
		FileReader r = null;
		try {
			r = new FileReader("/proc/meminfo");
			BufferedReader bf = new BufferedReader(r);
			String line1 = bf.readLine();
			String[] array1 = line1.split("\\s+");
			nResult = Integer.valueOf(array1[1]).intValue();
		} catch (Exception ex) {
		} finally {
			if (r != null) {
				try {
					r.close();
				} catch (IOException ex) {
				}
			}
		}
		return nResult;
	}

	/**
	 * Returns 1 as soon as a file named su exists in any of the five listed directories, and 0
	 * otherwise or if a check throws.
	 */
	private static int isRooted() {
		int IsRooted = 0;
		try {
			final String strPaths[] = new String[] { "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/" };
			for (int i = 0; i < strPaths.length; i++) {
				File f = new File(strPaths[i] + "su");
				if (f.exists()) {
					DebugLog.debug("rooted: " + strPaths[i]);
					IsRooted = 1;
					break;
				}
			}
		} catch (Exception ex) {
		}
		return IsRooted;
	}

	/**
	 * Expects assets/config.ini to hold JSON shaped {"config":{"serialno":...}}. A missing asset,
	 * bad JSON or a missing key all give "", so getUniqueId can move on to the next source.
	 */
	private static String readConfigSerialNo(Context context) {
		String stReturn = "";
		InputStream is = null;
		try {
			is = context.getAssets().open("config.ini");

			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			StringBuilder aResult = new StringBuilder();
			String line = null;
			while (null != (line = br.readLine())) {
				aResult.append(line);
			}
			JSONObject jsonObj = new JSONObject(aResult.toString());
			JSONObject jsonValid = jsonObj.getJSONObject("config");
			stReturn = jsonValid.getString("serialno");
		} catch (Exception e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		DebugLog.debug("p04 = " + stReturn);
		return stReturn;
	}

	/**
	 * Reads the string meta-data facKeyByLandalia from the manifest. With no meta-data bundle,
	 * ai.metaData is null and the thrown exception is caught, giving "". A missing key or a
	 * non-string value also gives "".
	 */
	private static String getMetaFacKey(Context context) {
		if (context != null) {
			try {
				ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (ai != null) {
					String factoryKeyVale = ai.metaData.getString("facKeyByLandalia");
					if (factoryKeyVale != null) {
						return factoryKeyVale;
					}
				}
			} catch (Exception e) {
			}
		}
		return "";
	}

	/**
	 * Returns the bytes of the first signing certificate listed for this package. It returns null
	 * when the context is null or the package is not found. Other exceptions are not caught here
	 * and reach getSignatureHex.
	 */
	private static byte[] getSignature(Context context) {
		byte[] byteSig = null;
		if (context != null) {
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
				if (packageInfo != null) {
					Signature sig = packageInfo.signatures[0];
					byteSig = sig.toByteArray();
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return byteSig;
	}

	/**
	 * Passes the signature bytes to ByteEncoder.encode. A null signature, a null result or any
	 * exception, including one from getSignature, leaves "".
	 */
	private static String getSignatureHex(Context context) {
		String result = "";
		byte[] signature;
		try {
			signature = getSignature(context);
			if (signature != null) {
				result = ByteEncoder.encode(signature);
			}
		} catch (Exception e) {
			DebugLog.error("Pubkey " + e.toString());
			e.printStackTrace();
		}
		if (result == null) {
			result = "";
		}
		return result;
	}
}

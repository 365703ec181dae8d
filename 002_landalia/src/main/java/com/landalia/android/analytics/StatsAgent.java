/*
 * Collects analytics logs, spools them into private files whose names are queued in a
 * SharedPreferences upload list, and posts them as AES-encrypted JSON over HTTP. init stores the
 * app key and channel once and starts a new session, which first spools pending events and
 * activity records to files. It then reads the send policy from the config preferences and may
 * start an UploadThread. sendEvent posts a single event right away on its own thread.
 * sendActionLog reads a queued file, adds the common header from buildBaseJson, posts it, and
 * removes the file when the server accepts it or its text cannot be parsed. Static fields and four
 * preference files keyed by package name hold the shared state, and uploadLock guards the upload
 * list.
 */
package com.landalia.android.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.landalia.android.log.Logger;

public final class StatsAgent
{
	
	/**
	 * Scratch object that sendEvent, sendActivities and sendPendingEvents each rebuild before use;
	 * it is shared by every thread that runs those methods.
	 */
	private static JSONObject logJson;
	private static boolean started = true;
	private static boolean updateOnlyOnWifi = false;
	/**
	 * Stays true until init finishes its first session setup, so policy settings are read only
	 * then and policy 2 uploads only on that run.
	 */
	private static boolean firstResume = true;
	/**
	 * Set from the config key "send_policy", where a stored 0 or a missing key becomes 1. Policy 1
	 * uploads on every run, 2 only on the first, and 3 only when the stored action date differs
	 * from today.
	 */
	static int sendPolicy = -1; // -1 -> Not init
	/**
	 * Milliseconds, taken from a config value in seconds, so a value of "5" gives 5000.
	 */
	static int updateDelay = 0;
	private static String lastActivity = "";
	private static String lastState = "";
	private static long resumeStartTime = 0;
	private static String currentSessionId = "";
	/**
	 * Guards the read-modify-write of "uploadList" in the upload preferences, so adding and
	 * removing names cannot interleave.
	 */
	private static Object uploadLock = new Object();
	/**
	 * Makes init take effect once per process; later calls return at once.
	 */
	private static boolean initDone = false;
	
	// 返回值：1 成功，2 失败，3 返回数据解析失败
	private static int postLog(String url, JSONObject logJsonObj)
	{
		try
		{
			String appKey = DeviceInfo2.getAppKey();
			String cp = DeviceInfo2.getConnectionType();
			cp = URLEncoder.encode(cp, "UTF-8");
			// Parameters are appended with '&', so the URL passed in must already carry a '?'
			// query part.
			url += "&appkey=" + appKey + "&channel=" + cp + "&code=104";
			
			HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			Logger.verbose("" + logJsonObj.toString());
			// The JSON text is AES-encrypted and sent as raw octet-stream bytes, so Content-length
			// is the encrypted length, not the JSON length.
			byte[] data = AesEncryptor.getInstance().encrypt(logJsonObj.toString());
			Logger.verbose("" + data.toString());
			conn.setRequestProperty("Content-length", "" + data.length);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setRequestProperty("Charset", "UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(data);
			os.close();
			// Any 200 reply whose body parses as JSON holding an integer resultcode yields 1. A
			// missing key or an unparseable body throws JSONException and yields 3.
			if (200 == conn.getResponseCode())
			{
				StringBuffer jsonMsg = new StringBuffer();
				BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
				String line = "";
				while ((line = br.readLine()) != null)
				{
					jsonMsg.append(line).append("\n");
				}
				br.close();
				JSONObject jsonObj = new JSONObject(jsonMsg.toString());
				jsonObj.getInt("resultcode");
				return 1;
			}
			// A non-200 status yields 2, and I/O or other exceptions also fall through to the
			// final 2; sendActionLog treats 2 as a reason to stop and try later.
			return 2;
		}
		catch (ClientProtocolException e)
		{
		}
		catch (IOException e)
		{
		}
		catch (JSONException e)
		{
			return 3;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 2;
	}
	
	/*
	 * 获取上传列表头内容
	 */
	public static String peekUploadFile(Context context)
	{
		// Returns the oldest queued file name, or "" when nothing is queued.
		return readFirstUploadName(context);
	}
	
	public static void sendEvent(Context context, String id, String data)
	{
		// The fields are channel, CP id, manufacturer, model, OS version, MAC, access point,
		// resolution and payload, joined by "@@". URL encoding turns '@' into %40, so any "@@"
		// inside channel, OS version or payload cannot clash with these separators.
		StringBuffer dataSB = new StringBuffer();
		String channel = DeviceInfo.getChannel(context);
		try
		{
			// An encoding failure leaves this field empty, but the following "@@" is still added,
			// so field positions do not shift.
			dataSB.append(URLEncoder.encode(channel, "UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
		}
		dataSB.append("@@");
		dataSB.append(DeviceInfo2.getCpId()).append("@@");
		dataSB.append(DeviceInfo.normalize(Build.MANUFACTURER)).append("@@");
		dataSB.append(DeviceInfo.normalize(Build.MODEL)).append("@@");
		String osVersion = DeviceInfo.getOsVersion();
		try
		{
			dataSB.append(URLEncoder.encode(osVersion, "UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
		}
		dataSB.append("@@");
		dataSB.append(DeviceInfo.getMacAddress(context)).append("@@");
		dataSB.append(DeviceInfo.getAccessPoint(context)).append("@@");
		dataSB.append(DeviceInfo.getScreenWidth(context) + "*" + DeviceInfo.getScreenHeight(context))
		        .append("@@");
		try
		{
			dataSB.append(URLEncoder.encode(data, "UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
		}
		
		StringBuffer logsB = new StringBuffer();
		try
		{
			// Each record line is id|fields|0|milliseconds plus a newline. The whole field string
			// is URL-encoded a second time, so an '@' in the payload becomes %40 and then %2540.
			logsB.append(URLEncoder.encode(id, "UTF-8")).append("|");
			logsB.append(URLEncoder.encode(dataSB.toString(), "UTF-8"))
			        .append("|");
			logsB.append(0).append("|");
			logsB.append(System.currentTimeMillis()).append("\n");
			logJson = new JSONObject();
			logJson.put("", StatsAgent.currentSessionId);
			logJson.put("logJsonAry", logsB.toString());
			
			Log.i("MobileAgent", "send event_rt .....");
			// The upload runs on a new UploadThread that carries this JSON text, so sendEvent
			// returns without waiting for the network.
			UploadThread uploadThread = new UploadThread(context,
			        logJson.toString());
			uploadThread.start();
			
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Reads the month and day that markSent last stored for the same type (3 action, 2 event, any
	 * other value system). It returns true unless both equal today's values, so a never-stamped
	 * type, stored as 0/0, counts as changed.
	 */
	protected static boolean isDayChanged(Context context, int type)
	{
		SharedPreferences configp = getConfigPrefs(context);
		int month = 0;
		int day = 0;
		if (type == 3)
		{
			month = configp.getInt("actionmonth", 0);
			day = configp.getInt("actionday", 0);
		}
		else if (type == 2)
		{
			month = configp.getInt("eventmonth", 0);
			day = configp.getInt("eventday", 0);
		}
		else
		{
			month = configp.getInt("sysmonth", 0);
			day = configp.getInt("sysday", 0);
		}
		
		Date now = new Date();
		SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
		SimpleDateFormat monthFormat = new SimpleDateFormat("");
		String dayStr = dayFormat.format(now);
		String monthStr = monthFormat.format(now);
		
		int monthI = Integer.valueOf(monthStr);
		int dayI = Integer.valueOf(dayStr);
		
		boolean changed = true;
		if (monthI == month && dayI == day)
		{
			changed = false;
		}
		return changed;
	}
	
	/**
	 * Saves the stored activities under the stored session id as an "act" upload file and clears
	 * them only if that save worked; the result is true either way.
	 */
	private static boolean sendActivities(Context context,
	        SharedPreferences statep)
	{
		
		String sessionId = statep.getString("sessionId", null);
		String activities = statep.getString("activities", null);
		
		logJson = new JSONObject();
		try
		{
			logJson.put("", sessionId);
			logJson.put("logs", activities);
			if (saveLogFile(context, logJson.toString(), 3))
			{
				statep.edit().putString("activities", "").commit();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return true;
	}
	
	/**
	 * Tells the caller whether to go on to the next queued file; it is false only when the post
	 * returned 2.
	 */
	protected static boolean sendActionLog(Context context, String uploadFile)
	{
		boolean tryNewLog = true;
		Logger.debug("sendActionMessage");
		String msg = readLogFile(context, uploadFile);
		JSONObject logJson = null;
		// An empty or unreadable file counts as sent: the action date is stamped and both the file
		// and its list entry are removed.
		if (msg.equals(""))
		{
			markSent(context, 3);
			deleteLogFile(context, uploadFile);
		}
		else
		{
			logJson = buildBaseJson(context);
			int resultCode;
			try
			{
				JSONObject obj = new JSONObject(msg);
				Object sessionId = obj.get("");
				logJson.put("", sessionId);
				// Wrapping the stored text in brackets turns its one JSON object into a
				// one-element array for logJsonAry.
				JSONArray logJsonAry = new JSONArray("[" + msg + "]");
				logJson.put("logJsonAry", logJsonAry);
				resultCode = postLog("", logJson);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				resultCode = 3;
			}
			// Result 3 means either the reply or the file text could not be parsed; the file is
			// dropped as on success, so it cannot block the queue.
			if (resultCode == 1 || resultCode == 3)
			{
				markSent(context, 3);
				deleteLogFile(context, uploadFile);
				Log.i("MobileAgent", "send actlog success:"
				        + uploadFile + " size:"
				        + logJson.toString().getBytes().length);
				Logger.debug("send actlog success:" + uploadFile + " size:"
				        + logJson.toString().getBytes().length);
			}
			else if (resultCode == 2)
			{
				tryNewLog = false;
			}
		}
		
		return tryNewLog;
	}
	
	/**
	 * Synchronized on the class. Type 3 gives the prefix "act", 4 gives "err" and 2 gives an empty
	 * prefix; any other type, or empty text, returns false without writing.
	 */
	private static synchronized boolean saveLogFile(Context context,
	        String logStrs, int type)
	{
		String prefixName = "";
		if (type == 3)
		{
			prefixName = "act";
		}
		else if (type == 2)
		{
			prefixName = "";
		}
		else if (type == 4)
		{
			prefixName = "err";
		}
		else
		{
			return false;
		}
		
		if (!logStrs.equals(""))
		{
			long popIndex = getUploadIndex(context);
			// The file name is the prefix plus a persisted counter, so index 7 with type 3 gives
			// "act7" and stores 8 for the next file.
			String fileName = prefixName + popIndex;
			popIndex++;
			try
			{
				FileOutputStream fos = context.openFileOutput(fileName,
				        Context.MODE_PRIVATE);
				synchronized (uploadLock)
				{
					Logger.debug("pushUploadFileName, file name = " + fileName);
					SharedPreferences uploadp = getUploadPrefs(context);
					
					int count = uploadp.getInt("uploadcount", 0);
					String str = uploadp.getString("uploadList", "");
					
					str += fileName + "|";
					uploadp.edit().putString("uploadList", str).commit();
					uploadp.edit().putLong("uploadpopindex", popIndex).commit();
					Logger.debug("pushUploadFileName, str = " + str);
					// 上传列表超过 200 项时删除最早的日志文件
					if (str.split("\\|").length > 200)
					{
						String topName = readFirstUploadName(context);
						context.deleteFile(topName);
						removeFromUploadList(context, topName);
					}
					else
					{
						uploadp.edit().putInt("uploadcount", count + 1).commit();
					}
				}
				fos.write(logStrs.getBytes());
				fos.close();
			}
			catch (FileNotFoundException e)
			{
				return false;
			}
			catch (IOException e2)
			{
				return false;
			}
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * A missing key reads as "0", which init takes as no wifi restriction, no delay and policy 1.
	 */
	private static String getConfigValue(Context context, String key)
	{
		SharedPreferences configp = getConfigPrefs(context);
		return configp.getString(key, "0");
	}
	
	/**
	 * Runs PendingEventSender on a plain new thread and returns at once.
	 */
	static void startUploadThread(Context context)
	{
		Thread thread = new Thread(new PendingEventSender(context));
		thread.start();
	}
	
	/**
	 * Stores today's month and day under the same keys isDayChanged reads for that type, so policy
	 * 3 sees no change until the date moves on.
	 */
	private static void markSent(Context context, int type)
	{
		Date now = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("dd");
		String dayStr = formatter.format(now);
		int day = Integer.parseInt(dayStr);
		
		formatter = new SimpleDateFormat("");
		String monthStr = formatter.format(now);
		int month = Integer.parseInt(monthStr);
		
		SharedPreferences configp = getConfigPrefs(context);
		SharedPreferences.Editor editor = configp.edit();
		if (type == 3)
		{
			editor.putInt("actionmonth", month);
			editor.putInt("actionday", day);
		}
		else if (type == 2)
		{
			editor.putInt("eventmonth", month);
			editor.putInt("eventday", day);
		}
		else
		{
			editor.putInt("sysmonth", month);
			editor.putInt("sysday", day);
		}
		
		editor.commit();
	}
	
	// --------------------------------------------------------
	public static void init(Context context, String appKey, String channel)
	{
		
		// Only the first call does anything, and initDone is set at the end even if session setup
		// threw, so a failed first init is not run again.
		if (!initDone)
		{
			final SharedPreferences preferences = context
			        .getSharedPreferences("MoblieAgent_sys_config",
			                Context.MODE_PRIVATE);
			preferences.edit().putString("MOBILE_APPKEY", appKey).commit();
			preferences.edit().putString("MOBILE_CHANNEL", channel).commit();
			String appId = DeviceInfo2.getAppId();
			
			try
			{
				// lastState and lastActivity start empty, so this test passes on the first call.
				if (!"onResume".equals(lastState)
				        || !context.getClass().getName().equals(lastActivity))
				{
					try
					{
						
						if (context == null)
						{
							Log.e("MobileAgent", "unexpected null context");
						}
						else if (appId == null || appId.length() == 0)
						{
							Log.e("MobileAgent", "unexpected empty appkey");
						}
						else
						{
							startSession(context);
							
							if (firstResume)
							{
								// Get send policy
								String updateonwifi = StatsAgent.getConfigValue(
								        context, "updateonlyonwifi");
								if (updateonwifi.equals("1"))
								{
									StatsAgent.updateOnlyOnWifi = true;
								}
								else
								{
									StatsAgent.updateOnlyOnWifi = false;
								}
								
								String str = StatsAgent.getConfigValue(context,
								        "updatedelay");
								if (!str.equals("0"))
								{
									// For example "30" becomes 30000 ms. A non-numeric value
									// throws, is caught below, and skips the upload for this run.
									StatsAgent.updateDelay = Integer.parseInt(str) * 1000;
								}
								
								str = StatsAgent.getConfigValue(context,
								        "send_policy");
								StatsAgent.sendPolicy = Integer.parseInt(str);
								if (StatsAgent.sendPolicy == 0)
								{
									StatsAgent.sendPolicy = 1;
								}
							}
							
							boolean isNeedSend = true;
							// In wifi-only mode isNeedSend stays true only when the active network
							// is wifi; no active network also gives false.
							if (StatsAgent.updateOnlyOnWifi)
							{
								// Only send when wifi enable
								if (StatsAgent.updateOnlyOnWifi)
								{
									NetworkInfo info = ((ConnectivityManager)context
									        .getSystemService(Context.CONNECTIVITY_SERVICE))
									        .getActiveNetworkInfo();
									isNeedSend = false;
									if (info != null
									        && info.getType() == ConnectivityManager.TYPE_WIFI)
									{
										isNeedSend = true;
									}
								}
							}
							
							if (isNeedSend)
							{
								// 1: 实时发送，2: 仅首次启动时发送，3: 每天发送一次
								switch (StatsAgent.sendPolicy)
								{
									case 1:
										UploadThread uploadThread = new UploadThread(
										        context);
										uploadThread.start();
										break;
									case 2:
										if (firstResume)
										{
											
											UploadThread uploadThread1 = new UploadThread(
											        context);
											uploadThread1.start();
											
											firstResume = false;
										}
										break;
									case 3:
										if (isDayChanged(context, 3))
										{
											new UploadThread(context).start();
										}
										break;
								}
							}
							// Cleared after the first setup that reaches this point, so the config
							// values are not read again.
							firstResume = false;
						}
						
					}
					catch (Exception e)
					{
						Log.e("MobileAgent",
						        "Exception occurred in Mobclick.onResume(). ");
						e.printStackTrace();
					}
				}
			}
			
			catch (Exception e)
			{
				Log.e("MobileAgent",
				        "Exception occurred in Mobclick.onResume(). ");
				e.printStackTrace();
				
			}
			
			// 记初初始化完成
			initDone = true;
		}
	}
	
	/**
	 * Reads the whole file in 10000-byte chunks decoded with the default charset. A missing file
	 * or a read error gives "", which callers treat as nothing to send.
	 */
	private static String readLogFile(Context context, String logName)
	{
		String dataStr = "";
		Logger.debug("getLogStr: " + logName);
		byte[] buf;
		try
		{
			FileInputStream fis = context.openFileInput(logName);
			buf = new byte[10000];
			int num = 0;
			while ((num = fis.read(buf)) != -1)
			{
				dataStr += new String(buf, 0, num);
			}
			fis.close();
		}
		catch (FileNotFoundException e)
		{
			return "";
		}
		catch (IOException e)
		{
			return "";
		}
		
		Logger.debug("getLogStr result = " + dataStr);
		return dataStr;
	}
	
	/**
	 * Builds the system record from the common header plus device, screen, carrier, locale and
	 * channel fields. A JSONException aborts without sending; an encoding failure still posts the
	 * partly filled object. Only result 1 stamps the system date through markSent.
	 */
	protected static void sendSystemInfo(Context context)
	{
		Logger.debug("sendSystemMessage");
		JSONObject logObj = new JSONObject();
		
		try
		{
			logObj.put("pid", 1);
			logObj.put("protocolVersion", "1.0.4");
			logObj.put("sdkVersion", "1.0.4");
			logObj.put("", DeviceInfo.getSessionId(context));
			logObj.put("deviceId", DeviceInfo.getDeviceId(context));
			logObj.put("appKey", DeviceInfo.getAppKey(context));
			logObj.put("packageName", DeviceInfo2.getChannelId());
			logObj.put("versionCode", DeviceInfo.getVersionCode(context));
			logObj.put("versionName", DeviceInfo.getVersionName(context));
			logObj.put("sendTime", System.currentTimeMillis());
			logObj.put("imsi", DeviceInfo2.getCpId());
			logObj.put("mac", DeviceInfo.getMacAddress(context));
			logObj.put("deviceDetail", URLEncoder
			        .encode(DeviceInfo.normalize(Build.MODEL), "UTF-8"));
			logObj.put("manufacturer", URLEncoder
			        .encode(DeviceInfo.normalize(Build.MANUFACTURER), "UTF-8"));
			logObj.put("phoneOS",
			        URLEncoder.encode(DeviceInfo.getOsVersion(), "UTF-8"));
			logObj.put("screenWidth", DeviceInfo.getScreenWidth(context));
			logObj.put("screenHeight", DeviceInfo.getScreenHeight(context));
			
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager)context
			        .getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			// densityDpi comes from the default display's metrics, which getMetrics fills into dm.
			logObj.put("screenDensity", dm.densityDpi);
			TelephonyManager manager = (TelephonyManager)context
			        .getSystemService(Context.TELEPHONY_SERVICE);
			logObj.put("carrierName", URLEncoder
			        .encode(manager.getNetworkOperatorName(), "UTF-8"));
			logObj.put("accessPoint", DeviceInfo.getAccessPoint(context));
			
			Locale loc = Locale.getDefault();
			logObj.put("countryCode", loc.getCountry());
			logObj.put("languageCode", loc.getLanguage());
			
			logObj.put("channel",
			        URLEncoder.encode(DeviceInfo.getChannel(context), "UTF-8"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return;
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		if (postLog("", logObj) == 1)
		{
			markSent(context, 1);
			Log.i("MobileAgent", "send syslog success");
			Logger.debug("send syslog success");
		}
	}

	/**
	 * A null msg returns true, meaning move on, while an empty string returns false. Otherwise the
	 * message must be a JSON object; it gets the header fields added in place and is posted, and
	 * only a result of 2 returns false.
	 */
	protected static boolean sendEventLog(Context context, String uploadFile,
	        String msg)
	{
		boolean bTryNewLog;
		String logStr = null;
		
		if (msg == null)
		{
			logStr = "";
		}
		else
		{
			logStr = msg;
		}
		
		if (!logStr.equals(""))
		{
			try
			{
				JSONObject obj = new JSONObject(logStr);
				String sessionId = DeviceInfo.getSessionId(context);
				obj.put("pid", 1);
				obj.put("protocolVersion", "1.0.4");
				obj.put("sdkVersion", "1.0.4");
				obj.put("", sessionId);
				obj.put("appKey", DeviceInfo.getAppKey(context));
				obj.put("packageName", DeviceInfo2.getChannelId());
				obj.put("versionCode", DeviceInfo.getVersionCode(context));
				obj.put("versionName", DeviceInfo.getVersionName(context));
				obj.put("sendTime", System.currentTimeMillis());
				obj.put("deviceId", DeviceInfo.getDeviceId(context));
				// msg send
				int resultCode = postLog(
				        "http://da.mmarket.com/mmsdk/mmsdk?func=mmsdk:posteventlog",
				        obj);
				Logger.verbose("" + resultCode);
				if (msg == null && (resultCode == 1 || resultCode == 3))
				{
					markSent(context, 3);
					deleteLogFile(context, uploadFile);
					Log.i("MobileAgent", "send eventlog success"
					        + uploadFile + " size:"
					        + obj.toString().getBytes().length);
					bTryNewLog = true;
				}
				else
				{
					bTryNewLog = resultCode != 2;
				}
				
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				bTryNewLog = true;
			}
		}
		else
		{
			bTryNewLog = msg == null;
		}
		
		return bTryNewLog;
	}
	
	/**
	 * String.replace removes every occurrence of the name followed by '|', not just the first.
	 */
	private static void removeFromUploadList(Context context, String fileName)
	{
		synchronized (uploadLock)
		{
			SharedPreferences uploadp = getUploadPrefs(context);
			String uploadFileList = uploadp.getString("uploadList", "");
			uploadFileList = uploadFileList.replace(fileName + "|", "");
			uploadp.edit().putString("uploadList", uploadFileList).commit();
		}
	}
	
	private static synchronized boolean startSession(Context context)
	{
		String appKey = DeviceInfo2.getAppId();
		SharedPreferences statep = getStatePrefs(context);
		String sessionId = statep.getString("sessionId", null);
		// A leftover session id marks an earlier session: its pending events and activities are
		// spooled to upload files and the state preferences are wiped before a new id is made.
		if (sessionId != null)
		{
			// Send messages
			sendPendingEvents(context);
			
			sendActivities(context, statep);
			
			SharedPreferences.Editor editor = statep.edit();
			editor.clear();
			editor.commit();
		}
		Random random = new Random();
		int rand = 0;
		rand = random.nextInt(10);
		// The new id hashes the time, app id, device id, MAC and a random digit 0–9, then keeps 16
		// characters starting at index 8. The hash must therefore be at least 24 characters long.
		sessionId = DeviceInfo.hash(String.valueOf(System.currentTimeMillis())
		        + appKey + DeviceInfo.getDeviceId(context) + DeviceInfo.getMacAddress(context) + rand);
		char[] chars = sessionId.toCharArray();
		sessionId = String.valueOf(chars, 8, 16);
		SharedPreferences.Editor editor = statep.edit();
		editor.putString("appKey", appKey);
		editor.putString("sessionId", sessionId);
		
		editor.putLong("lastResumeTime", System.currentTimeMillis());
		
		long duration = 0;
		long now = System.currentTimeMillis();
		// The constant comparison holds, so resumeStartTime becomes now and duration stays 0.
		if ("onResume".equals("onResume"))
		{
			resumeStartTime = now;
		}
		else if ("onResume".equals("onPause"))
		{
			
			if (lastActivity.equals(context.getClass().getName()))
			{
				duration = now - resumeStartTime;
			}
		}
		
		lastActivity = "";
		lastState = "onResume";
		StringBuffer activitiesSB = new StringBuffer();
		// The activity line is "onResume", an empty activity name, the current milliseconds and
		// the duration, joined by '|', as in "onResume||<ms>|0".
		activitiesSB.append("").append("onResume").append("|");
		activitiesSB.append(lastActivity).append("|");
		activitiesSB.append(now).append("|");
		activitiesSB.append(duration);
		activitiesSB.append("\n");
		String activities = activitiesSB.toString();
		editor.putString("activities", activities);
		
		editor.commit();
		// 获取新产生的session id
		StatsAgent.currentSessionId = sessionId;
		// 保存本次session的活动记录
		sendActivities(context, statep);
		
		SharedPreferences.Editor editor1 = statep.edit();
		editor1.putString("appKey", appKey);
		editor1.putString("sessionId", StatsAgent.currentSessionId);
		editor1.putLong("lastResumeTime", System.currentTimeMillis());
		editor1.putString("activities", "");
		editor1.commit();
		
		return true;
	}
	
	/**
	 * Deletes the file and then its entry in the upload list.
	 */
	private static void deleteLogFile(Context context, String file)
	{
		context.deleteFile(file);
		removeFromUploadList(context, file);
	}
	
	/**
	 * Wraps the stored "eventlogs" text with the stored session id and spools it as an upload file
	 * with an empty prefix, clearing it only if saved. The result is true whenever text was
	 * present, even if the save failed.
	 */
	private static boolean sendPendingEvents(Context context)
	{
		boolean sent = false;
		final SharedPreferences preferences = context.getSharedPreferences(
		        "MoblieAgent_event_" + context.getPackageName(),
		        Context.MODE_PRIVATE);
		String eventLogs = preferences.getString("eventlogs", "");
		if (!eventLogs.equals(""))
		{
			sent = true;
			SharedPreferences statep = getStatePrefs(context);
			String currentSessionId = statep.getString("sessionId", null);
			logJson = new JSONObject();
			try
			{
				logJson.put("", currentSessionId);
				logJson.put("logJsonAry", eventLogs);
				if (StatsAgent.saveLogFile(context, logJson.toString(), 2))
				{
					preferences.edit().putString("eventlogs", "").commit();
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return sent;
	}
	
	/**
	 * The head is the text before the first '|', so "act3|act4|" gives "act3" and an empty list
	 * gives "". Java monitors are reentrant, so saveLogFile can call this while it already holds
	 * uploadLock.
	 */
	private static String readFirstUploadName(Context context)
	{
		String str = "";
		synchronized (uploadLock)
		{
			SharedPreferences uploadp = getUploadPrefs(context);
			String uploadList = uploadp.getString("uploadList", "");
			if (!uploadList.equals(""))
				str = uploadList.substring(0, uploadList.indexOf("|"));
		}
		
		return str;
	}
	
	/**
	 * The persisted counter for the next file name starts at 0 and is advanced by saveLogFile.
	 */
	private static synchronized long getUploadIndex(Context context)
	{
		SharedPreferences uploadp = getUploadPrefs(context);
		return uploadp.getLong("uploadpopindex", 0);
	}
	
	/**
	 * State, config, upload and event data each live in a separate preferences file named after
	 * the package.
	 */
	private static SharedPreferences getStatePrefs(Context context)
	{
		return context.getSharedPreferences(
		        "MoblieAgent_state_" + context.getPackageName(),
		        Context.MODE_PRIVATE);
	}
	
	/**
	 * If a put throws, the fields added so far stay in place and the object is still returned.
	 */
	private static JSONObject buildBaseJson(Context context)
	{
		JSONObject logJson = new JSONObject();
		try
		{
			logJson.put("pid", 1);
			logJson.put("protocolVersion", "1.0.4");
			logJson.put("sdkVersion", "1.0.4");
			logJson.put("", DeviceInfo.getSessionId(context));
			logJson.put("appKey", DeviceInfo.getAppKey(context));
			logJson.put("packageName", DeviceInfo2.getChannelId());
			logJson.put("versionCode", DeviceInfo.getVersionCode(context));
			logJson.put("versionName", DeviceInfo.getVersionName(context));
			logJson.put("sendTime", System.currentTimeMillis());
			logJson.put("deviceId", DeviceInfo.getDeviceId(context));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return logJson;
	}
	
	private static SharedPreferences getConfigPrefs(Context context)
	{
		return context.getSharedPreferences(
		        "MoblieAgent_config_" + context.getPackageName(),
		        Context.MODE_PRIVATE);
	}
	
	private static SharedPreferences getUploadPrefs(Context context)
	{
		return context.getSharedPreferences(
		        "MoblieAgent_upload_" + context.getPackageName(),
		        Context.MODE_PRIVATE);
	}
}

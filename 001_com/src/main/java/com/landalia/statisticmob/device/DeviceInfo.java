/*
 * Collects device, SIM, network, storage and app facts for reporting, and keeps a persistent
 * device ID and a session ID. Every method is static and most return an empty string rather than
 * null or an exception when a value can't be read. Per-SIM getters try several vendor telephony
 * methods by reflection in a fixed order and return the first non-empty result. The device ID and
 * session ID share one lazily opened SharedPreferences instance. The key and summary getters
 * combine the other ID providers in a fixed order of preference.
 */
package com.landalia.statisticmob.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import com.landalia.statisticmob.config.PermissionList;

import org.json.JSONObject;

public final class DeviceInfo
  {
	/**
	 * User ID held in memory only and never persisted; setUserId turns null into "", so getUserId
	 * never returns null.
	 */
	private static String userId="";
	/**
	 * In-memory copy of the session ID; an empty string means it hasn't been loaded or created
	 * yet, which is the cue getSessionId uses to read storage.
	 */
	private static String lastSessionId="";
	/**
	 * Cached preferences handle, created on first use by getPreferences and then shared by every
	 * caller.
	 */
	private static SharedPreferences preferences=null;
	
	

/**
 * Counts SIM slots whose state is ready, trying three strategies and returning the first positive
 * count: a static per-slot manager factory, a per-slot state method, then the plain manager's own
 * state. Any unexpected failure gives 0.
 */
public static final int countReadySims(Context paramContext)
  {
    try
    {
      TelephonyManager localTelephonyManager = (TelephonyManager)paramContext.getSystemService("phone");
      if (localTelephonyManager==null) return 0;
      int count = 0;
      try
      {
        // getDeclaredMethod throws when the method doesn't exist, so on devices without it control
        // jumps to the catch and count keeps whatever was counted so far.
        Method localMethod1 = localTelephonyManager.getClass().getDeclaredMethod("getDefault", new Class[] { Integer.TYPE });
        if (localMethod1 != null)
        {
          localMethod1.setAccessible(true);
          TelephonyManager localTelephonyManager1 = (TelephonyManager)localMethod1.invoke(localTelephonyManager.getClass(), new Object[] { Integer.valueOf(0) });
          // Only ready SIMs count.
          if (localTelephonyManager1 != null && localTelephonyManager1.getSimState()==TelephonyManager.SIM_STATE_READY)
          {
            count = 1;
          } else{
            count = 0;
          }
          // If this second lookup throws, the catch leaves count at the slot-0 result, so a device
          // with slot 0 ready still reports 1.
          TelephonyManager localTelephonyManager2 = (TelephonyManager)localMethod1.invoke(localTelephonyManager.getClass(), new Object[] { Integer.valueOf(1) });
          if (localTelephonyManager2!=null) {
            if (localTelephonyManager2.getSimState()==TelephonyManager.SIM_STATE_READY) {
              count++;
            }
          }
        }
        else{
          count = 0;
        }
        
      }
      catch (Exception e)
      {
        Logger.warn("gss st e="+e);
      }
      // Only a positive count ends the search; a count of zero falls through because it can't tell
      // "no SIM" from "method not supported".
      if (count > 0)  return count;
      try
      {
        // Reset before the second strategy, so a partial result from the first can't leak into
        // this count.
        count = 0;
        Method localMethod2 = localTelephonyManager.getClass().getDeclaredMethod("getSimStateGemini", new Class[] { Integer.TYPE });
        if (localMethod2 != null)
        {
          localMethod2.setAccessible(true);
          Integer localInteger1 = (Integer)localMethod2.invoke(localTelephonyManager, new Object[] { Integer.valueOf(0) });
          if (localInteger1!=null)
          {
            int n = localInteger1.intValue();
            if (n == TelephonyManager.SIM_STATE_READY)  count = 1; else{
              count = 0;
            }
          }
          Integer localInteger2 = (Integer)localMethod2.invoke(localTelephonyManager, new Object[] { Integer.valueOf(1) });
          if (localInteger2!=null) {
            if (localInteger2.intValue()==TelephonyManager.SIM_STATE_READY) {
              count++;
            }
          }
        }
        else{
          count = 0;
        }
        
      }
      catch (Exception e)
      {
        Logger.warn("gss mtk e="+e);
      }
      // Last fallback sees only the default SIM, so it returns at most 1 even on dual-SIM devices.
      if (count>0)  return count;
      if (localTelephonyManager.getSimState()==TelephonyManager.SIM_STATE_READY) { count = 1; } else {count = 0; }
      return count;
    }  catch (Exception e) {
    	Logger.warn("gss e="+e);
      return 0;
    } 
  }
  
  /**
   * Encodes the bytes of the app's first signing certificate with ByteEncoder. Returns "" when the
   * signature can't be read, when encoding throws, or when the encoder returns null.
   */
  public static String getPublicKey(Context paramContext)
  {
    String str;
    try
    {
      byte[] arrayOfByte = getSignature(paramContext);
      if (arrayOfByte != null) {
        str = ByteEncoder.encode(arrayOfByte);}
      else{
        str = "";
      }
    } catch (Exception e){
      Logger.error("Pubkey "+e.toString());
      str = "";
    }
    
    if (str==null) str = "";
    return str;
  }
  
  /**
   * Returns 0 for a normal app, 1 when FLAG_SYSTEM is set and 2 when only FLAG_UPDATED_SYSTEM_APP
   * is set. FLAG_SYSTEM is tested first, so an app carrying both flags yields 1; any failure
   * leaves 0.
   */
  public static int getAppInstallType(Context context) {
      int type = 0;
      try {
          if (context != null) {
              String packageName = context.getPackageName();
              PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
              if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                  type = 1;
              } else if ((info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                  type = 2;
              }
          }
      } catch (Exception e) {
      }
      return type;
  }
  
  
  /**
   * Reads the asset config.ini as JSON and returns the "serialno" string inside its "config"
   * object. A missing file, malformed JSON or a missing key is logged and gives "".
   */
  private static String readConfigSerialNo(Context context)
  {
    String serialNo="";
    InputStream is=null;
    try
    {
      AssetManager am = context.getAssets();
      is = am.open("config.ini");
      BufferedReader reader = new BufferedReader(new InputStreamReader(is));
      StringBuilder builder = new StringBuilder();
      String str;      
      while ((str=reader.readLine())!=null) builder.append(str);
      JSONObject configJson = new JSONObject(builder.toString());
      JSONObject child=configJson.getJSONObject("config");
      serialNo = child.getString("serialno");
    } catch (Exception e) {
    	Logger.debug(e.toString());
    } finally {
    	// The asset stream is closed in finally so it is released even when parsing fails partway.
    	if (is!=null) try { is.close(); } catch (IOException e) { Logger.debug(e.toString());}
    }
    Logger.debug("p04 = "+serialNo);
    return serialNo;
  }	  
  
  /**
   * Returns the "facKeyByLandalia" manifest meta-data string, or "" when the context is null, the key
   * is absent, or metaData is null. In that last case the NullPointerException is swallowed by the
   * catch.
   */
  private static String readFacKey(Context context)
  {
	  String key;
	  try{
		  if (context != null ) {
			  ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			  if (info != null) {
				  key = info.metaData.getString("facKeyByLandalia");
				  if (key!=null) {
					 return key;  
				  }
			  }
		  }
	  } catch (Exception e) {
	  }
	  return "";
  }
  
  /**
   * Returns only the first entry of the package's signatures array, or null when the context is
   * null or the package can't be found.
   */
  private static byte[] getSignature(Context context)
  {
    if (context != null)
    {
      try
      {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        if (info != null) return info.signatures[0].toByteArray();
      }
      catch (PackageManager.NameNotFoundException e)
      {
        return null;
      }
    }
    return null;
  }
  
  
  /**
   * Synchronized so that concurrent first calls create only one handle. The context passed on the
   * first call decides the file for every later call, and later contexts are ignored.
   */
  public static synchronized SharedPreferences getPreferences(Context context)
  {
	    if (preferences==null) {
	    	preferences=context.getSharedPreferences("LANDALIA_IDATA", Context.MODE_PRIVATE);
	    }
	    return preferences;
  }
  
  public static String getSdkVersion() {
     return "1.0.017";
  }

 
  /**
   * Returns the device ID for a SIM slot, trying a static per-slot manager, then a per-slot method
   * on the manager, then the default manager. An empty result counts as missing and moves on to
   * the next strategy; "" is returned when all of them fail.
   */
  public static String getDeviceImei(Context context, int slot)
  {
	  String imei;
	  try {
		  imei = null;
	      TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	      if (tm!=null) {
	          // SPRD
	          try {
	    	      Method st = tm.getClass().getDeclaredMethod("getDefault", new Class[]{int.class});
	    	      if (st!=null) {
	    	    	  st.setAccessible(true);
	    	    	  TelephonyManager tm2 = (TelephonyManager)st.invoke(tm, new Object[]{slot});
	    	    	  if (tm2!=null) imei=tm2.getDeviceId();
	    	      }
	          } catch (Exception e) {
	        	  Logger.warn("gie st e="+e);
	          }
	          if (imei!=null&&imei.length()>0) return imei;
	          
	          // mtk
	          try {
	    	      Method st = tm.getClass().getDeclaredMethod("getDeviceIdGemini", new Class[]{int.class});
	    	      if (st!=null) {
	    	    	  st.setAccessible(true);
	    	    	  imei=(String)st.invoke(tm, new Object[]{slot});
	    	      }
	          } catch (Exception e) {
	        	  Logger.warn("gie mtk e="+e);
	          }
	          if (imei!=null&&imei.length()>0) return imei;
	          
	          // others
	          imei=tm.getDeviceId();
	          if (imei!=null&&imei.length()>0) return imei;	          
	      }
	      return "";
	  } catch (Exception e) {
		  Logger.warn("gie e="+e);
		  return "";
	  }	  
  }
  
/**
 * Escapes the ampersand, angle brackets and both quote kinds by plain string replacement. String.valueOf turns a
 * null argument into the text "null" instead of throwing.
 */
public static final String escapeXml(String text)
{
  return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
}
  
  /**
   * Uses Bundle.get rather than getString, so non-string meta-data is converted with toString; an
   * integer value 5 comes back as "5". A missing key or unreadable package gives "".
   */
  public static String getMetaData(String name, Context context) {
    Object value =  null;
    PackageManager pm = context.getPackageManager();
    try {
      ApplicationInfo info= pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      if ((info != null) && (info.metaData != null)) {
        value = info.metaData.get(name);
      }
    } catch (PackageManager.NameNotFoundException e) {
    	Logger.debug("Could not read the name in the manifest file.");
    }    
    if (value == null ) {
      Logger.debug("The name '" + name + "' is not defined in the manifest file's meta data.");
      value = "";
    }
    return value.toString();
  }
  
  /**
   * Asks for the SHORT style with daylight set to false, so the standard-time name is returned
   * even while daylight saving time is in effect.
   */
  public static final String getTimeZone()
  {
    TimeZone tz = TimeZone.getDefault();
    String timeZone=tz.getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH);
    return timeZone;
  }
  
  
  
  /**
   * Same three-step lookup as getDeviceImei, but for the SIM serial number of the given slot.
   * Empty values fall through, and the final fallback ignores slot.
   */
  public static final String getSimSerial(Context context, int slot)
  {
	  String simSerial;
	  try {
		  simSerial=null;
	      TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	      if (tm!=null) {
	          //SPRD
	          Class<?> localClass=null;
	          try {
	        	  localClass = tm.getClass();
	    	      Method st = localClass.getDeclaredMethod("getDefault", new Class[]{int.class});
	    	      if (st!=null) {
	    	    	  st.setAccessible(true);
	    	    	  TelephonyManager tm2 = (TelephonyManager)st.invoke(localClass, new Object[]{slot});
	    	    	  if (tm2!=null) simSerial=tm2.getSimSerialNumber();
	    	      }
	          } catch (Exception e) {
	        	  Logger.warn("gii st e="+e);
	          }
	          if (simSerial!=null&&simSerial.length()>0) return simSerial;
	          
	          //mtk
	          try {
	    	      Method st = tm.getClass().getDeclaredMethod("getSimSerialNumberGemini", new Class[]{int.class});
	    	      if (st!=null) {
	    	    	  st.setAccessible(true);
	    	    	  simSerial=(String)st.invoke(tm, new Object[]{slot});
	    	      }
	          } catch (Exception e) {
	        	  Logger.warn("gii mtk e="+e);
	          }
	          if (simSerial!=null&&simSerial.length()>0) return simSerial;
	          
	          //others
	          simSerial=tm.getSimSerialNumber();
	          if (simSerial!=null&&simSerial.length()>0) return simSerial;
	      }
	      return "";
	  } catch (Exception e) {
		  Logger.warn("gii e="+e);
		  return "";
	  }	  
  }
  
  /**
   * Fails fast if the app's manifest lacks any permission listed in PermissionList. It starts with
   * the full required list, strikes out each one the manifest requests, and throws a
   * RuntimeException whose message lists the missing uses-permission lines. If the package info
   * can't be read, it returns silently.
   */
  public static void checkPermissions(Context context) 
  {
	  Logger.debug("checkPermission");
      PackageInfo pi = null;
      try {
          pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
      } catch(Exception e) {         
      }
      if (pi!=null) {
          ArrayList<String> permissions = new ArrayList<String>();       
          for (String permission:PermissionList.permissions)
          {
              permissions.add(permission);
          }
          String[] pkgs = pi.requestedPermissions;
          if (pkgs != null) {
             int count = pkgs.length;
             for (int i = 0; i < count; i++) {
                 String permit = pkgs[i];
                 if (permissions.contains(permit)) {
                     // remove deletes only one occurrence, so a name listed twice in
                     // PermissionList still shows as missing after a single manifest entry.
                     permissions.remove(permit); 
                 }
             }
          }     
          if (!permissions.isEmpty()) {
              StringBuilder result = new StringBuilder();
              result.append("\nThe permission requested as below:\n");
              for(String permission:permissions){
                  result.append("\t<uses-permission android:name=\"");
                  result.append(permission);
                  result.append("\"/>\n");                  
              }
              // The exception is unchecked and not caught here, so the caller's thread stops
              // unless the caller handles it.
              throw new RuntimeException(result.toString());
          }
      }
  }
  
  public static final void setUserId(String id)
  {
    userId = id;
    if (userId == null ) {
      userId = "";
    }
  }
  
  
  /**
   * Build fields are normalised the same way in this and the other Build getters: null or
   * "unknown" in any letter case becomes "".
   */
  public static final String getOsVersion()
  {
    String str;
    try {
      str = Build.VERSION.RELEASE;
    } catch (Exception e) {
      Logger.error("a14 err");
      str = null;
    } 
    if ((str!=null && str.equalsIgnoreCase("unknown"))|| str == null) str="";
    return str;
  }
  
  public static final String getCountry(Context paramContext)
  {
    // Country of the current resource configuration's locale, which can be an empty string when
    // the locale has no region.
    String country = paramContext.getResources().getConfiguration().locale.getCountry();    
    if (country == null) country = "";
    return country;
  }
  
  
  /**
   * Creates a vendor telephony helper class by name and calls its per-slot service-centre method.
   * Any failure, including the class being absent, gives "", and a null result also gives "".
   */
  public static String getScAddress(Context paramContext, int slot)
  {
      try
      {
          Class<?> managerClass = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
          Object manager = managerClass.getConstructor(Context.class).newInstance(paramContext);
          Method method = managerClass.getDeclaredMethod("getScAddress", int.class);
          method.setAccessible(true);
          Object tmp = method.invoke(manager, slot);
          String str;          
          if (tmp!=null) { str = (String)tmp; } else { str=null;}
          return str!=null?str:"";
      }
      catch (Exception localException)
      {
      }
      return "";
  }
  
  public static final String getHardware()
  {
    String str;
    try {
      str = Build.HARDWARE;
    } catch (Exception e) {
      Logger.error("a12 err");
      str = null;
    } 
    if ((str!=null && str.equalsIgnoreCase("unknown")) || str == null) str = "";
    return str;
  }
  
  public static final String getLanguage(Context paramContext)
  {
    String language = paramContext.getResources().getConfiguration().locale.getLanguage();
    if (language == null) language = "";
    return language;
  }
 
  /**
   * Obtains the internal telephony binder through the hidden getITelephony method, then tries
   * three vendor-specific ways to read the SMS centre address. Unlike the ID getters, the first
   * non-null result is returned even when it is empty.
   */
  public static String getSmscAddress(Context paramContext, int slot)
  {
	    String smsc=null;
	    if (paramContext!=null) {
		    try {
			    TelephonyManager tm = (TelephonyManager)paramContext.getSystemService(Context.TELEPHONY_SERVICE);
			    if (tm==null) return "";
			    Method sg = tm.getClass().getDeclaredMethod("getITelephony");
			    if (sg == null) return "";
			    sg.setAccessible(true);
			    Object obValue=sg.invoke(tm);
			    if(obValue==null) return "";
	
		        //zte
		        try {
		        	Method st = obValue.getClass().getDeclaredMethod("getSmscAddress");
		      	    if (st!=null) {
		      	    	st.setAccessible(true);
		    	    	smsc=(String)st.invoke(obValue);
		    	    }
		        } catch(Exception e1) {
		        	Logger.warn("gsc mt zte e="+e1);
		        }
		    						
		        // Only null counts as missing here, so an empty string from this method is
		        // returned at once and the later strategies are skipped.
		        if (smsc!=null) return smsc;
		        		        
		        //mtk
		        try {
		      	    Method stmtk = obValue.getClass().getDeclaredMethod("getScAddressGemini", new Class[]{int.class});
		      	    if (stmtk!=null) {
		      	    	stmtk.setAccessible(true);
		      	    	smsc=(String)stmtk.invoke(obValue, new Object[]{slot});
		    	    }
		        } catch(Exception e1) {
		        	Logger.warn("gsc mtk e="+e1);
		        }
		        
		        if (smsc!=null) return smsc;
		        		          
		        //default
		        try {
		      	    Method st = tm.getClass().getDeclaredMethod("getDefault", new Class[]{int.class});
		      	    if (st!=null) {
		      	      st.setAccessible(true);
		      	      TelephonyManager tm2 = (TelephonyManager)st.invoke(tm, new Object[]{slot});
		      	      if (tm2!=null) {
		      	          // Reuses the getITelephony Method found on the default manager's class
		      	          // to invoke it on the per-slot manager. This works only while both
		      	          // objects share that class.
		      	          Object obValue2=sg.invoke(tm2);
		      		      Method st2 = obValue2.getClass().getDeclaredMethod("getSmsc");
		      		      if (st2!=null) {
		      		          st2.setAccessible(true);
		      		          smsc=(String)st2.invoke(obValue2);
		      		      }
		      	      }
		    	    }
		        } catch(Exception e2) {
		        	Logger.warn("gsc st e="+e2);
		        }		        
		        
		        if (smsc!=null) return smsc; 
			    
		    } catch(Exception e) {
		    	Logger.warn("gsc e="+e);
		    }
	    }
	    return "";
  }
  
  public static final String getBrand()
  {
    String str;
    try {
      str = Build.BRAND;
    } catch (Exception e) {
      Logger.error("a09 err");
      str = null;
    } 
    if ((str != null && str.equalsIgnoreCase("unknown")) || str == null) str = "";
    return str;
  }
  
  /**
   * Subscriber ID for slot 0; getSubscriberIdSlot1 covers slot 1 through the same helper.
   */
  public static String getSubscriberId(Context context)
  {
	    return getSubscriberIdForSlot(context, 0);
  }
  	
  /**
   * Same three-step per-slot lookup as getDeviceImei, except that the final fallback returns its
   * value even when it is empty, after turning null into "".
   */
  private static String getSubscriberIdForSlot(Context context, int slot)
  {
	  String subscriberId;
	  try {
		  subscriberId = null;
	      TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	      if (tm!=null) {
	          //SPRD
	          try {
	    	      Method st = tm.getClass().getDeclaredMethod("getDefault", new Class[]{int.class});
	    	      if (st!=null) {
	    	    	  st.setAccessible(true);
	    	    	  TelephonyManager tm2 = (TelephonyManager)st.invoke(tm.getClass(), new Object[]{slot});
	    	    	  if (tm2!=null) subscriberId=tm2.getSubscriberId();
	    	      }
	          } catch (Exception e) {
	        	  Logger.warn("gis st e="+e);
	          }
	          if (subscriberId!=null&&subscriberId.length()>0) return subscriberId;
	          
	          //mtk
	          try {
	    	      Method st = tm.getClass().getDeclaredMethod("getSubscriberIdGemini", new Class[]{int.class});
	    	      if (st!=null) {
	    	    	  st.setAccessible(true);
	    	    	  subscriberId=(String)st.invoke(tm, new Object[]{slot});
	    	      }
	          } catch (Exception e) {
	        	  Logger.warn("gis mtk e="+e);
	          }
	          if (subscriberId!=null&&subscriberId.length()>0) return subscriberId;
	          
	          //others
	          subscriberId=tm.getSubscriberId();
	          if (subscriberId==null) subscriberId="";
	          return subscriberId;
	      }
	      return "";
	  } catch (Exception e) {
		  Logger.warn("gis e="+e);
		  return "";
	  }	  
  }
  
  public static final String getBuildDisplay()
  {
    String str;
    try {
      str = Build.DISPLAY;
    } catch (Exception e) {
      Logger.error("a02 err");
      str = null;
    }
    if ((str != null && str.equalsIgnoreCase("unknown")) || str == null) str = "";
    return str; 
  }
  
  public static String getSubscriberIdSlot1(Context context)
  {
	  return getSubscriberIdForSlot(context, 1);
  }
  
  
  /**
   * Total size of the data partition in KB, computed as block count times block size shifted right
   * by 10. Example: 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes, which is 4,000,000
   * KB.
   */
  public static final long getRomSize()
  {
    File path = Environment.getDataDirectory();
    StatFs stat = new StatFs(path.getPath());
    long blockSize = stat.getBlockSize();
    long totalBlocks = stat.getBlockCount();
    // Both operands are long, so the product is computed in 64 bits before the shift.
    long size = totalBlocks * blockSize >> 10;
    return size;
  }
  
  /**
   * MAC address reported by the current Wi-Fi connection info. A missing service or any exception
   * is logged, and null becomes "".
   */
  public static String getMacAddress(Context context) {
	  String macAddress="";
      try {
          macAddress = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
      } catch (Exception e) {
          Logger.debug(e.toString());
      }
      if (macAddress==null) macAddress="";
      return macAddress;
  }
  
  
  /**
   * Same computation as getRomSize but with the blocks available to the app, so the result is free
   * space in KB.
   */
  public static final long getRomAvailable()
  {
    File path = Environment.getDataDirectory();
    StatFs stat = new StatFs(path.getPath());
    long blockSize = stat.getBlockSize();
    long availableBlocks = stat.getAvailableBlocks();
    long availRom = availableBlocks * blockSize >> 10;
    return availRom; 
  }
  
  /**
   * Returns a persistent random ID: a UUID with its dashes removed, giving 32 hex characters. It
   * is generated on the first call and stored, and later calls return the stored value.
   */
  public static final String getOrCreateUuidDeviceId(Context context) {
	  SharedPreferences prefs =getPreferences(context);
      String id = prefs.getString("LANDALIA_DEVICE_ID", null);
      if (id == null) {
          String uuid = UUID.randomUUID().toString();
          uuid = uuid.replace("-", "");
          SharedPreferences.Editor edit = prefs.edit();
          edit.putString("LANDALIA_DEVICE_ID", uuid);
          try {
              // apply() exists only from API level 9, so older devices use the synchronous
              // commit().
              if (getApiLevel() < Build.VERSION_CODES.GINGERBREAD) {
                  edit.commit();
              } else {
                  edit.apply();
              }
              // The new ID is returned whether or not the save succeeded. If the save failed, the
              // next call finds nothing stored and generates a different ID.
              id = uuid;
          } catch (Exception e) {
              id = uuid;
          }
      }
      return id;
  }  
  
  
  /**
   * 获取内存总容量
   * @return long
   */
  public static final long getMemTotal()
  {
    // Returns total RAM in KB from the first line of /proc/meminfo, or 0 on any failure.
    FileReader localFileReader=null;  
    long memTotal=0;
    try {
      localFileReader = new FileReader("/proc/meminfo");
      BufferedReader localBufferedReader = new BufferedReader(localFileReader);
      String memline = localBufferedReader.readLine();
      // Takes the second whitespace-separated token; "MemTotal: 2048000 kB" gives 2048000. A value
      // too large for an int throws, and the empty catch then leaves 0.
      memTotal = Integer.valueOf(memline.split("\\s+")[1]).intValue();
    } catch (Exception e) {
    } finally {
        if (localFileReader!=null) try { localFileReader.close(); } catch (IOException e) {}
    }
    return memTotal;
  }
  
  
  /**
   * Operator code of the SIM, or "" when no SIM operator is reported or the call fails.
   */
  public static final String getSimOperator(Context context)
  {
	  try {
	      TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	      if (tm!=null) {
	          String mSimOperator = tm.getSimOperator();
	          if (!TextUtils.isEmpty(mSimOperator)) return mSimOperator;
	      }
	  } catch (Exception e) {
		  Logger.debug(e.toString());
	  }
      return "";
  }
  
  
  public static String getModel()
  {
    String str;    
    try {
      str = Build.MODEL;
    } catch (Exception e) {
      Logger.error("a01 err");
      str = null;
    }    
    if ((str != null && str.equalsIgnoreCase("unknown")) || str == null) str = "";
    return str;
  }
  
  
  /**
   * Returns the CDMA network ID, or the GSM location area code, as a decimal string. It needs a
   * non-empty SIM operator; any other cell type, a missing operator or an error gives "".
   */
  public static final String getNetworkId(Context context)
  {
	  try {
          TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	      if (tm!=null){
	        if (!TextUtils.isEmpty(tm.getSimOperator())) {
	          CellLocation cell = tm.getCellLocation();
	          if ((cell instanceof CdmaCellLocation)) {
	            CdmaCellLocation icl = (CdmaCellLocation)tm.getCellLocation();
	            if (icl!=null) return Integer.toString(icl.getNetworkId());
	          } else if ((cell instanceof GsmCellLocation))  {
	            GsmCellLocation icl = (GsmCellLocation)tm.getCellLocation();
	            if (icl!=null) return Integer.toString(icl.getLac());
	          }
	        }
	      }
	  } catch (Exception e) {
		  Logger.debug(e.toString());
	  }
      return "";
  }
  
 
  public static String getManufacturer()
  {
    String str;
    try {
      str = Build.MANUFACTURER;
    } catch (Exception e) {
      Logger.error("a08 err");
      str = null;
    }
    if ((str != null && str.equalsIgnoreCase("unknown")) || str == null) str = "";
    return str;
  }
  
  /**
   * Same checks as getNetworkId, but returns the CDMA base station ID or the GSM cell ID.
   */
  public static final String getBaseStationId(Context context)
  {
	    try {
	      TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	      if ((tm!=null)&&(!TextUtils.isEmpty(tm.getSimOperator()))) {
		        CellLocation cell = tm.getCellLocation();
		        if ((cell instanceof CdmaCellLocation)) {
		          CdmaCellLocation icl = (CdmaCellLocation)tm.getCellLocation();
		          if (icl!=null) return Integer.toString(icl.getBaseStationId());
		        } else if ((cell instanceof GsmCellLocation)) {
			          GsmCellLocation icl = (GsmCellLocation)tm.getCellLocation();
			          if (icl!=null) return Integer.toString(icl.getCid());
		        }	          
	      }
	    } catch (Exception e) {
	    	Logger.debug(e.toString());
	    }
	    return "";
  }
  
  public static String getCpuAbi()
  {
	  String abi;
	  try {
	      abi = Build.CPU_ABI;
	  } catch (Exception e) {
	      Logger.error("cpuabi err");
	      abi = null;
	  }
	  if ((abi != null && abi.equalsIgnoreCase("unknown")) || abi == null) abi = "";
	  return abi; 
  }
  

  /**
   * Secure-settings Android ID; a lookup error is logged and null becomes "".
   */
  public static final String getAndroidId(Context context)
  {
    String aid=null;
    try {
      aid = Settings.Secure.getString(context.getContentResolver(), "android_id");
    } catch (Exception e) {
      Logger.error("u06 err");
    }
    if (aid==null) aid = "";
    return aid;
  }
  
  public static String getTimestamp()
  {	  
    return String.valueOf(System.currentTimeMillis());
  }
  
    
  /**
   * Returns the active network's type name, for example "WIFI". For mobile networks it returns the
   * network's extra info instead. With no active network it logs and returns "".
   */
  public static final String getNetworkType(Context context)
  {
      ConnectivityManager hostConn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo net = hostConn.getActiveNetworkInfo();
      String name="";
      if (net == null) {
          Logger.info("cann't get network type");
      } else {
          name = net.getTypeName();
          // The comparison ignores case, so "MOBILE" and "mobile" both switch to the extra info.
          if (name.equalsIgnoreCase("mobile"))  name = net.getExtraInfo();          
      }
      return name;
  }
  
  
  /**
   * Logs the level on every call, including each preference save in getOrCreateUuidDeviceId and
   * newSession.
   */
  public static int getApiLevel() {
      int apiLevel = Build.VERSION.SDK_INT;
      Logger.debug("APILEVEL = " + apiLevel);
      return apiLevel;
  }
  
  /**
   * 获取内存可用容量
   * @return long
   */
  public static final long getAvailMemory(Context context)
  {    
    // Available RAM from ActivityManager, shifted right by 10 to turn bytes into KB.
    ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    am.getMemoryInfo(mi);
    long avail = mi.availMem >> 10;
    return avail;
  }
  
  /**
   * Returns 1 when a file named su exists in any of the listed directories and 0 otherwise. The
   * search stops at the first hit, and any error counts as 0.
   */
  public static int isRooted()
  {
      String paths[] = { "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/" };
      int ret = 0;
      try {
          for (int i=0; i<paths.length; i++) {                
              File su = new File(paths[i]+"su");
              if (su.exists()) {
                  Logger.debug("rooted: "+paths[i]);
                  ret = 1;
                  break;
              }              
          }
      } catch (Exception e) {
          ret = 0;
      }
      return ret;
  }
  
  /**
   * 获得屏幕大小
   * @return String width*height
   */
  
  public static final String getScreenResolution(Context context)
  {
    // Builds "width*height" from the default display, for example "720*1280". Any failure gives
    // "".
    int height=0, width=0;
    String sr;
    try {
      WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
      height = wm.getDefaultDisplay().getHeight();
      width = wm.getDefaultDisplay().getWidth();
      sr = width + "*" + height;
    } catch (Exception e) {
    	Logger.error("a04 err");
    	sr = "";
    }
    return sr;
  }
  
  public static final String getUserId()
  {
      return userId;
  }
  
  /**
   * Returns null, not "", when the package can't be found; the same holds for getVersionCode.
   */
  public static String getVersionName(Context context) {
      String versionName = null;
      try {
          PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
          versionName = pinfo.versionName;
      } catch (PackageManager.NameNotFoundException e) {
          Logger.debug(e.toString());
      }
      return versionName;
  }
  
  public static String getVersionCode(Context context) {
      String versionCode = null;
      try {
          PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
          versionCode = String.valueOf(pinfo.versionCode);
      } catch (PackageManager.NameNotFoundException e) {
          Logger.debug(e.toString());
      }
      return versionCode;
  }
  
  public static String getPackageName(Context context) {
      return context.getPackageName();
  }
  
  public static final String getExtraIdFirst(Context myContext) {
	  return ExtraIdProvider.getFirstId(myContext);
  }
  
  public static final String getExtraIdSecond(Context myContext) {
	  return ExtraIdProvider.getSecondId(myContext);
  }
  
  /**
   * Serial from SerialProvider, with null turned into "".
   */
  public static final String getUniqueId(Context myContext) {
	  String id=SerialProvider.getSerial(myContext);
	  if (id==null) id = "";
	  return id;
  }
  
  /**
   * Uses PrimaryIdProvider first and falls back to FallbackIdProvider only when that result is
   * null or empty. The result is never null.
   */
  public static String getPrimaryDeviceId(Context myContext)
  {
	  
	  String id = PrimaryIdProvider.getId(myContext);
	  if (id == null || id.length() <= 0) {
		  id = FallbackIdProvider.getId(myContext);
		  if (id == null || id.length() <= 0) id = "";		  
	  }
	  return id;
  }
  
  /**
   * Joins the primary device ID, the BuildIdProvider ID and the AndroidIdProvider ID with commas,
   * in that order. Empty parts still keep their commas, so "a,,c" marks a missing middle value.
   */
  public static final String getDeviceSummary(Context myContext)
  {
	  String primaryId = getPrimaryDeviceId(myContext);
	  String summary = primaryId + ",";
	  String buildId = BuildIdProvider.getId(myContext);
	  summary = summary + (buildId + ",");
	  return (summary + AndroidIdProvider.getId(myContext));
  }

  /**
   * Chooses the first non-empty key from the asset config serial number, then the manifest key,
   * then the primary device ID. The equals calls rely on the first two helpers never returning
   * null.
   */
  public static String getDeviceKey(Context myContext) {
	  String key=readConfigSerialNo(myContext);
	  if (key.equals("")) key=readFacKey(myContext);
	  if (key.equals("")) key=getPrimaryDeviceId(myContext);
	  return key;	  
  }
  
  /**
   * Starts a session with a new 32-character ID in memory. When a context is given, it also saves
   * the ID to preferences so getSessionId can recover it after a restart.
   */
  public static final void newSession(Context context)
  {
	  DeviceInfo.lastSessionId = UUID.randomUUID().toString();
	  DeviceInfo.lastSessionId = DeviceInfo.lastSessionId.replace("-", "");
      String id=DeviceInfo.lastSessionId;
      if (context != null) {
          SharedPreferences prefs=getPreferences(context);
          SharedPreferences.Editor edit = prefs.edit();
          edit.putString("KEY_LAST_SESSION", id);
          try {
              if (getApiLevel() < Build.VERSION_CODES.GINGERBREAD)  {
                  edit.commit();
              } else {
                  edit.apply();
              }
          } catch (Exception e) {
          }
      }
  }
  
  /**
   * Returns the cached session ID. On first use it loads the saved ID from the same preferences
   * file getPreferences opens, and creates a new session only when nothing was saved.
   */
  public static final String getSessionId(Context context) {
	    if (DeviceInfo.lastSessionId.length() == 0) {
		      String id = "";
		      if (context != null) {
		          id = context.getSharedPreferences("LANDALIA_IDATA", Context.MODE_PRIVATE).getString("KEY_LAST_SESSION", "");
		      }
		      DeviceInfo.lastSessionId = id;
		      // With a null context nothing is loaded or saved, so each process start gets a new
		      // in-memory ID.
		      if (DeviceInfo.lastSessionId.length() == 0)   newSession(context);		      
	    }
	    return DeviceInfo.lastSessionId;
  }
  

}

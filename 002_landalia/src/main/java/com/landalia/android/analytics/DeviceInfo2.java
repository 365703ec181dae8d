/*
 * Keeps process-wide static settings and device facts: plain setters and getters hold app,
 * channel, order and transaction values, while getImsi, getVersionName, getNetworkTypeName,
 * getSsid, getVersionCode and getDisplayMetrics query Android services through the Context given
 * to setContext, so that must be called first. getChannelCode derives a status code from two
 * flags, and tryBeginInit guards one-time initialization. createTransactionId combines the stored
 * ids with the current IMSI.
 */
package com.landalia.android.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

import mm.purchasesdk.fingerprint.IdentifyApp;

public final class DeviceInfo2{

    /**
     * Package-private; the shown code sets it only through setBillingEnabled.
     */
    static Boolean billingEnabled = false;
    private static boolean initialized = false;
    /**
     * Stays -1 until tryBeginInit first succeeds and sets it to 2.
     */
    public static int initState = -1;
    private static Context context;
    private static String appId = "";
    private static String appKey = "";
    private static String channelId = "";
    private static String cpId = "";
    private static String orderId = "";
    private static int payMode = 1;
    private static int versionCode;
    private static String appVersion = "";
    private static String channelName = "";
    private static String deviceId = "";
    private static String userId = "";
    private static Boolean debugEnabled  = false;
    private static Boolean autoRenew = true;
    private static Boolean networkReady = false;
    private static String callbackUrl = null;
    private static String protocolVersion = "1";
    private static String extra = "";
    private static String channel = "0";
    private static String notifyUrl = null;
    private static String hostAddress = null;
    private static String localIp = "";
    private static String wifiSsid = null;
    private static String transactionNo = "";
    private static boolean debugFlag = false;
    private static String connectionType = "";
    private static boolean reportEnabled = true;
    private static String imsi = "";
    private static String cpParams = "";
    private static String imei = "";

    public static String getDeviceId() {
        return deviceId;
    }
    
    
    
    
	
	public static int getPayMode() {
		return payMode;
	}




	public static String getUserId() {
		return userId;
	}




	/**
	 * Returns the first five characters when the trimmed IMSI is longer than six, e.g.
	 * "123456789012345" gives "12345". getImsi never returns null, so shorter values, including
	 * its five-character fallback, give "".
	 */
	public static String getImsiPrefix() {
		String tmpImsi = getImsi();
		if(tmpImsi != null && tmpImsi.trim().length() > 6){
			return tmpImsi.substring(0, 5);
		}
		return "";
		
	}




	public static String getModel() {
		String model = android.os.Build.MODEL;
		if(model != null && model.trim().length() > 0){
			return model;
		}
		return "";
	}
	
	public static String getOsVersion(){
		String version = android.os.Build.VERSION.RELEASE;
		if(version != null && version.trim().length() > 0){
			return version;
		}
		return "";
	}




	public static String getCpId() {
		return cpId;
	}




	public static void setContext(Context ctx) {
		context = ctx;
	}
	
	public static void setNetworkReady(Boolean ready){
		networkReady = ready;
	}
	
	
	public static void setCpId(String cpId){
		DeviceInfo2.cpId = cpId;
	}
	
	public static void setAppIdAndKey(String appId,String appKey){
		DeviceInfo2.appId = appId;
		DeviceInfo2.appKey = appKey;
	}
	
	public static void setReportEnabled(boolean enabled){
		reportEnabled = enabled;
	}
	
	
	public static String getOrderId(){
		return orderId;
	}
	
	public static void setOrderId(String id){
		orderId = id;
	}
	
	public static void setLocalIp(String ip){
		localIp = ip;
	}
	
	
	public static String getLocalIp(){
		return localIp;
	}
	
	
	
	public static Boolean getNetworkReady(){
		return networkReady;
	}
	
	
	public static void setWifiSsid(String ssid){
		wifiSsid = ssid;
	}
	
	
	public static Context getContext(){
		return context;
	}
	

	
	public static void setExtra(String value){
		extra = value;
	}

	public static String getExtraInfo(){
		return extra;
	}
	
	
	public static String getAppId(){
		return appId;
	}
	
	/**
	 * Stores the value and returns it unchanged.
	 */
	public static String setTransactionNo(String no){
		transactionNo = no;
		return transactionNo;
	}
	
	
	public static String getAppKey(){
		return appKey;
	}
	
	public static void setConnectionType(String type){
			connectionType = type;
	}
	
	
	
	public static String getTransactionNo(){
		return transactionNo;
	}
	
	
	public static void setCallbackUrl(String url){
		callbackUrl = url;
	}
	
	public static String getConnectionType(){
		return connectionType;
	}
	
	public static void setProtocolVersion(String version){
		protocolVersion = version;
	}
	
	/**
	 * Gives "4" when reporting is disabled, otherwise "1" or "2" depending on the network flag;
	 * SdkInitializer.init sets both flags.
	 */
	public static String getChannelCode(){
		if(!reportEnabled){
			return "4";
		}else{
			  if(networkReady){ //网络已可用
				  return "1";
			  }else{
				  return "2";
			  }
		}
	}
	
	public static void setCpParams(String value){
		cpParams = value;
		
	}
	
	

	public static String getProtocolVersionValue(){
		return protocolVersion;
		
	}
	
	public static void setImei(String im){
		imei = im;
	}
	
	public static void reset(){
		
	}
	
	

	public static void setChannelId(String id){
		channelId = id;
	}
	
	/**
	 * Queries TelephonyManager on every call and overwrites the cached imsi field.
	 */
	public static String getImsi(){
		TelephonyManager tm = (TelephonyManager) DeviceInfo2.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		
		imsi = tm.getSubscriberId();
		
		// A null subscriber id is replaced by a fixed fallback string, so the result is never
		// null.
		if(imsi == null){
			imsi = "10086";
		}
		return imsi;
		
	}
	
	public static void setDeviceId(String did) {
		deviceId = did;
	}
	
	public static String getCpParams() {
		return cpParams;
	}
	
	public static void setAppVersion(String appVersion) {
		
		DeviceInfo2.appVersion = appVersion;
	}
	
	
	public static String getImei(){
		return imei;
	}
	
	public static void setChannelName(String channelName) {
		DeviceInfo2.channelName = channelName;
	}

	
	public static String getChannelId() {
		return channelId;
	}


	public static void setUserId(String id) {
		userId = id;
	}
	
	
	public static String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = DeviceInfo2.getContext().getPackageManager();
		PackageInfo packInfo = null;
		try {
			// Reads the version name from this app's own PackageInfo through the stored context.
			packInfo = packageManager.getPackageInfo(DeviceInfo2.getContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return packInfo.versionName;
	}

	
	public static void setBillingEnabled(String billing){
		// Only "0", after trimming, disables billing; any other text, including an empty string,
		// enables it. The argument must be non-null.
		if(billing.trim().equals("0")){
			billingEnabled = false;
		}else{
			billingEnabled = true;
		}
	}
	
	

    public static DisplayMetrics getDisplayMetrics(){
		return context.getResources().getDisplayMetrics();
    }
    
	
    /**
     * Returns hex digits 8 to 24 of the MD5 digest of the string, upper case.
     */
    public static String md5(String string) {
        byte[] hash;
        String result = "";
        try {
            // Hashes the string's bytes in the platform default charset.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
            StringBuilder hex = new StringBuilder("");
            for (byte b : hash) {
                int i = (b & 0xFF);
                // Pads single-digit bytes, e.g. 0x0a becomes "0a", so the hex string is always 32
                // characters and the 8..24 slice always covers the same digits.
                if (i < 0x10) hex.append('0');
                hex.append(Integer.toHexString(i));
            }
            result = hex.toString();
            result = result.substring(8, 24);
            result = result.toUpperCase();
            Log.e("555", "result: " + result);
         
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Returns "" if MD5 is unavailable.
        return result;
    }

    public static String getNetworkTypeName(){
		ConnectivityManager cm = (ConnectivityManager)DeviceInfo2.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the result is "".
		if(info == null) return "";
		String netTypeName = info.getTypeName();
		// Only "MOBILE" or "mobile" is renamed to "GPRS"; other names such as "WIFI" pass through
		// unchanged.
		if(netTypeName.compareTo("MOBILE")==0 || netTypeName.compareTo("mobile")==0 ) {
			netTypeName = "GPRS";
		}
		return netTypeName;
	}

    
    /**
     * Returns the first non-loopback IP address, or "" if there is none.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface ni = en.nextElement();
                for (Enumeration<InetAddress> enIp = ni.getInetAddresses(); enIp
                        .hasMoreElements();) {
                    InetAddress inetAddress = enIp.nextElement();
                    // The first address in enumeration order that is not loopback wins, and it may
                    // be an IPv6 or link-local address.
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        return "";
    }


	public static String getSsid() {
		WifiManager wifiManager = (WifiManager) DeviceInfo2.getContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		// Returns the SSID exactly as WifiInfo reports it.
		return info.getSSID();
	}


	public static int getVersionCode() {
		try {
			// The result is cached in versionCode; if the lookup fails, the previous value is
			// returned, which is 0 before any success.
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * Fixed host and port, matching the literal that SdkInitializer.initMmSdk builds.
	 */
	public static String getServerHost(){
		return "ospd.mmarket.com";
	}
	
	public static String getServerPort(){
		return "80";
	}

	/**
	 * Synchronized on the class so that only the first caller gets true and moves initState to 2;
	 * every later call returns false and changes nothing.
	 */
	public static synchronized boolean tryBeginInit() {
		boolean result = false;
		if(!DeviceInfo2.initialized) {
			DeviceInfo2.initialized = true;
			initState = 2;
			result = true;
		}
		return result;
	}


	public static String createTransactionId() { 
		String transId = "";
		// Fetches the IMSI afresh, so appId, transactionNo and orderId should be set before this
		// call.
		transId = IdentifyApp.generateTransactionID(appId, transactionNo, orderId, getImsi());
		return transId;
	}
	
}

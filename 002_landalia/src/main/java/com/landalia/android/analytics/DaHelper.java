/*
 * Builds a payment analytics record from the timing marks and from device details read through
 * DeviceInfo2, then logs it and hands it to StatsAgent.sendEvent. Callers set payType and bracket
 * the operation with markStart and markEnd before calling report, which reads those static fields
 * as they stand. All state here is static and shared by the whole process.
 */
package com.landalia.android.analytics;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

public final class DaHelper
{
	/**
	 * Whole seconds since the epoch, written by markStart and markEnd; each stays 0 until its mark
	 * runs, and report sends whatever values are current.
	 */
	private static long startTime = 0, endTime = 0, elapsed = 0;

	
	/**
	 * -1 means no type has been set; report maps 1, 2 and 3 to event names and any other value to
	 * "unknown".
	 */
	public static int payType = -1;
	
	// 开始
	public static void markStart()
	{
		// Integer division by 1000 drops the milliseconds, so 12345 ms becomes 12.
		startTime = Calendar.getInstance().getTimeInMillis() / 1000;
	}
	
	public static void setPayType(int type)
	{
		payType = type;
	}
	
	// 结束
	public static void markEnd()
	{
		endTime = Calendar.getInstance().getTimeInMillis() / 1000;
	}
	
	public static void report()
	{
		Context context = DeviceInfo2.getContext();
		// 事件(取值：_pay_init, _pay_auth, _pay_pay)
		String evt;
		switch (payType) {
			case 1:
				evt = "_pay_init";
				break;
			case 2:
				evt = "_pay_auth";
				break;
			case 3:
				evt = "_pay_pay";
				break;
			default:
				evt = "unknown";
				break;
		}
		// 应用ID
		String appID = DeviceInfo2.getAppId();
		String transactionNo = DeviceInfo2.getTransactionNo();
		String paymode = String.valueOf(DeviceInfo2.getPayMode());
		String devicecode = DeviceInfo2.getDeviceId();
		String versionCode = String.valueOf(DeviceInfo2.getVersionCode());
		String channel = DeviceInfo2.getChannelId();
		String versionName = DeviceInfo2.getVersionName();
		// 联网方式
		String connType = DeviceInfo2.getConnectionType();
		String cp = DeviceInfo2.getCpParams();
		// 用户ID
		String userId = DeviceInfo2.getUserId();
		// 手机型号
		String device = Build.MODEL;
		// 系统版本
		String osVersion = Build.VERSION.RELEASE;
		// 分辨率
		String resolution = DeviceInfo2.getDisplayMetrics().widthPixels + "*"
				+ DeviceInfo2.getDisplayMetrics().heightPixels;

		String phoneIp = DeviceInfo2.getLocalIpAddress();

		// 联网方式
		String networkTypeName = DeviceInfo2.getNetworkTypeName();
		String ssid = "";
		// The SSID is looked up only when a network type name is present, otherwise that field
		// stays empty in the record.
		if (networkTypeName.compareTo("") != 0) {
			ssid = DeviceInfo2.getSsid();
		}

		String extraInfo = DeviceInfo2.getExtraInfo();

		String starttime = String.valueOf(startTime);
		String endtime = String.valueOf(endTime);

		// 日志项
		String logs;
		// Type 1 records carry model, OS version and resolution but no transaction fields. Types 2
		// and 3 build the same field list, with transaction number, pay mode, device code and
		// version code instead.
		switch (payType) {
			case 1:
				logs = appID + "@@" + channel + "@@" + versionName + "@@"
						+ connType + "@@" + cp + "@@" + userId + "@@"
						+ device + "@@" + osVersion + "@@" + resolution + "@@"
						+ networkTypeName + "@@" + phoneIp + "@@" + ssid + "@@"
						+ extraInfo + "@@" + starttime + "@@" + endtime;
				break;

			case 2:
				logs = appID + "@@" + transactionNo + "@@" + paymode + "@@"
						+ devicecode + "@@" + versionCode + "@@" + channel
						+ "@@" + versionName + "@@" + connType + "@@" + cp + "@@"
						+ userId + "@@" + networkTypeName + "@@" + phoneIp + "@@"
						+ ssid + "@@" + extraInfo + "@@" + starttime + "@@" + endtime;
				break;

			case 3:
				logs = appID + "@@" + transactionNo + "@@" + paymode + "@@"
						+ devicecode + "@@" + versionCode + "@@" + channel
						+ "@@" + versionName + "@@" + connType + "@@" + cp + "@@"
						+ userId + "@@" + networkTypeName + "@@" + phoneIp + "@@"
						+ ssid + "@@" + extraInfo + "@@" + starttime + "@@" + endtime;
				break;
			default:
				logs = "unknown";
				break;
		}
		
		Log.d("DAHelper", logs);
		// For an unset or unknown payType both the event id and the payload are "unknown", and
		// that record is still sent.
		StatsAgent.sendEvent(context, evt, logs);
	}
	
}

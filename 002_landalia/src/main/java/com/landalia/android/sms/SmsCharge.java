package com.landalia.android.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsManager;

import com.landalia.android.charge.ChargeProcessor;
import com.landalia.android.log.Logger;

/**
 * Charges a node by one SMS (bundle: KEY_PORT, KEY_TEXT). It reports 0 when the SMS is handed to the SmsManager,
 * then 1 when the carrier takes it (sent result RESULT_OK) or 2 when it fails; arg1 is the sent result code.
 */
public final class SmsCharge extends ChargeProcessor {
	public static final String ACTION_SENT = "com.landalia.android.sms.SENT";

	@Override
	public Handler createHandler(final Context context, final Handler resultHandler, Bundle bundle) {
		final BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				int code = getResultCode();
				Logger.log("sms sent result=" + code);
				context.unregisterReceiver(this);
				resultHandler.obtainMessage(code == Activity.RESULT_OK ? 1 : 2, code, 0).sendToTarget();
			}
		};
		Handler charger = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// stop: a sent result that comes later is no longer reported
				try {
					context.unregisterReceiver(receiver);
				} catch (IllegalArgumentException e) {
					Logger.log("sms receiver already gone");
				}
			}
		};
		context.registerReceiver(receiver, new IntentFilter(ACTION_SENT));
		Intent sent = new Intent(ACTION_SENT).setPackage(context.getPackageName());
		resultHandler.sendEmptyMessage(0);
		try {
			SmsManager.getDefault().sendTextMessage(bundle.getString("KEY_PORT"), null, bundle.getString("KEY_TEXT"),
					PendingIntent.getBroadcast(context, 0, sent, PendingIntent.FLAG_UPDATE_CURRENT), null);
		} catch (Exception e) {
			Logger.error("sms send e=" + e);
			charger.sendEmptyMessage(0);
			resultHandler.obtainMessage(2, SmsManager.RESULT_ERROR_GENERIC_FAILURE, 0).sendToTarget();
		}
		return charger;
	}
}

/*
 * Holds the payment service logic behind a host Service. setService must come before onCreate,
 * which installs a crash handler, creates the ChargeManager and builds the messenger that onBind
 * hands to clients. A start intent with the payment-start action passes its payment bundle and
 * shell_dir to the existing ChargeManager. The service is not restarted after the system kills it.
 */
package com.landalia.android.act;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.Messenger;

import com.landalia.android.charge.ChargeManager;
import com.landalia.android.log.Logger;
import com.landalia.shell.pay.LandaliaPayment;
import com.landalia.shell.pay.LandaliaPaymentInfo;

/**
 * The pay plug-in's service. PayServiceHullV5 creates it and relays its own lifecycle calls to it by reflection.
 */
public class LandaliaPaymentService {
	private Service service;
	private Messenger messenger;

	public LandaliaPaymentService() {
	}

	public void setService(Service service) {
		this.service = service;
	}

	public void onCreate() {
		Logger.log("LandaliaPaymentService onCreate");
		// This replaces the process-wide handler for uncaught exceptions in every thread.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(service));
		ChargeManager.create(service);
		messenger = new Messenger(new ServiceHandler(this));
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.log("onStartCommand action=" + (intent == null ? null : intent.getAction()));
		if (intent != null && LandaliaPayment.ACTION_PAYMENT_START.equals(intent.getAction())) {
			ChargeManager.getExistingInstance().startCharge(
					intent.getBundleExtra(LandaliaPaymentInfo.EXTRA_KEY_PAYMENT_INFO), intent.getStringExtra("shell_dir"));
		}
		return Service.START_NOT_STICKY;
	}

	public IBinder onBind(Intent intent) {
		// messenger stays null until onCreate has run, so binding earlier throws
		// NullPointerException.
		return messenger.getBinder();
	}

	public boolean onUnbind(Intent intent) {
		return false;
	}

	public void onDestroy() {
		Logger.log("LandaliaPaymentService onDestroy");
	}

	public void onConfigurationChanged(Configuration configuration) {
		Logger.log("LandaliaPaymentService onConfigurationChanged");
	}
}

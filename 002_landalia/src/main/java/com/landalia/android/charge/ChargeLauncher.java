package com.landalia.android.charge;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.landalia.android.sms.SmsCharge;

public final class ChargeLauncher {
	
	/**
	 * Holds only the processor from the latest createSmsHandler call; each call replaces it.
	 */
	public static ChargeProcessor smsProcessor;
	
	public static Handler createSmsHandler(Handler resultHandler, Context context, Bundle bundle) {
		ChargeProcessor processor = new SmsCharge();
		smsProcessor = processor;
		return processor.createHandler(context, resultHandler, bundle);
	}
}

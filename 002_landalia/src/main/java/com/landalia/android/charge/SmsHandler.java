package com.landalia.android.charge;

import android.os.Handler;
import android.os.Message;

import com.landalia.android.log.Logger;

final class SmsHandler extends Handler {
	
	final ChargeManager controller;
	
	SmsHandler(ChargeManager manager) {
		controller = manager;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		// Raw codes are mapped to the result codes handleSmsResult expects. Unlisted codes are
		// forwarded as -1.
		int resultCode = msg.arg1;
		int what = -1;
		String payName = null;
		Logger.log("mSmsHandler what=" + msg.what);
		switch (msg.what) {
		case 0:
			what = 0;
			break;
		case 1:
			// The inited flag, set by code 6, is consumed once. A following 1 or 3 is reported as
			// 7 and a following 2 as 6.
			if (ChargeManager.inited) {
				ChargeManager.inited = false;
				what = 7;
			} else
				what = 1;
			break;
		case 2:
			if (ChargeManager.inited) {
				ChargeManager.inited = false;
				what = 6;
			} else
				what = 2;
			break;
		case 3:
			if (ChargeManager.inited) {
				ChargeManager.inited = false;
				what = 7;
			} else
				what = 3;
			break;
		case 4:
			what = 8;
			// For codes 4, 5 and 200, msg.obj must be a String or null, or the cast throws.
			payName = (String) msg.obj;
			break;
		case 5:
			what = 9;
			payName = (String) msg.obj;
			break;
		case 6:
			what = 4;
			ChargeManager.inited = true;
			break;
		case 7:
			what = 5;
			break;
		case 200:
			what = 200;
			payName = (String) msg.obj;
			break;
		}
		super.handleMessage(msg);
		controller.handleSmsResult(what, resultCode, payName);
	}
}

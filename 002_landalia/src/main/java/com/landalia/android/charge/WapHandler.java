package com.landalia.android.charge;

import android.os.Handler;
import android.os.Message;

import com.landalia.android.log.Logger;

final class WapHandler extends Handler {

	final ChargeManager controller;

	WapHandler(ChargeManager manager) {
		controller = manager;
	}

	@Override
	public final void handleMessage(final Message msg) {
		// Unlisted codes pass through unchanged, unlike in SmsHandler.
		int what = msg.what;
		int resultCode = msg.arg1;
		Logger.log("waphandler what=" + what);
		switch (what) {
		case 1:
			what = 1;
			break;
		case 2:
			what = 2;
			break;
		case 3:
			what = 3;
			break;
		case 6:
			what = 4;
			break;
		case 7:
			what = 5;
			break;
		case 8:
			// With any other arg2 the code stays 8.
			if (msg.arg2 == 3)
				what = 7;
			else if (msg.arg2 == 2)
				what = 6;
			break;
		case 11:
			what = 10;
			break;
		case 12:
			what = 11;
			break;
		case 13:
			what = 12;
			break;
		case 0:
			what = 0;
			break;
		}
		super.handleMessage(msg);
		// A null obj is passed on as the text "null".
		String desc = "" + msg.obj;
		controller.handleSmsResult(what, resultCode, desc);
	}
}

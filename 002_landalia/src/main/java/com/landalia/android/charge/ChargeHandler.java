package com.landalia.android.charge;

import android.os.Handler;
import android.os.Message;

final class ChargeHandler extends Handler {
	
	final ChargeManager controller;
	
	ChargeHandler(ChargeManager manager) {
		controller = manager;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		// The current charger is cleared before onCloseExit runs. Every other code is ignored.
		if (msg.what == 0) {
			controller.clearCurrentCharger();
			controller.onCloseExit();
		}
	}
}

/*
 * Counts down 20 seconds in one-second ticks and logs each tick. On expiry it unregisters the
 * owner's SMS receiver and reports a failed charge.
 */
package com.landalia.android.unicom;

import android.os.CountDownTimer;

public final class ResponseTimer extends CountDownTimer {
	ChargeManager owner;

	public ResponseTimer(ChargeManager manager) {
		super(20000L, 1000L);
		this.owner = manager;
	}

	@Override
	public final void onFinish() {
		// If unregistering throws, onChargeFailed is skipped, but the timeout entry is still
		// logged.
		try {
			this.owner.context.unregisterReceiver(this.owner.smsReceiver);
			this.owner.onChargeFailed();
		} catch (Exception e) {
		}
		LogHelper.writeLogEntry("S521:超时失败,请重试...", "xyf", "vacSDKlog", this.owner.logTime);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		LogHelper.writeLogEntry("开始计时..." + millisUntilFinished, "xyf", "vacSDKlog", this.owner.logTime);
	}
}

/*
 * Counts down 10 seconds and logs the remaining milliseconds each second. On expiry it treats the
 * missing reply as success: it calls chargeSucceeded and then triggerUpdateError on the owner.
 */
package com.landalia.android.unicom;

import android.os.CountDownTimer;

public final class SmsResponseTimer extends CountDownTimer {
	UnicomChargeManager owner;

	public SmsResponseTimer(UnicomChargeManager manager) {
		super(10000L, 1000L);
		this.owner = manager;
	}

	@Override
	public final void onFinish() {
		// A failed unregister is swallowed; unlike ResponseTimer, the success path below still
		// runs.
		try {
			this.owner.context.unregisterReceiver(this.owner.smsReceiver);
		} catch (Exception e) {
		}
		FileLogger.writeLogEntry("S62:超时未收到回调，返回成功消息", "xyf", "smsSdkLog", this.owner.elapsedMillis);
		FileLogger.writeLogEntry("S62:超时发送道具", "xyf", "smsSdkLog", this.owner.elapsedMillis);
		this.owner.chargeSucceeded();
		UnicomChargeManager.triggerUpdateError(this.owner);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Logs remaining milliseconds, starting near 10000 and falling by about 1000 per tick.
		FileLogger.writeLogEntry(String.valueOf(millisUntilFinished), "xyf", "smsSdkLog", this.owner.elapsedMillis);
	}
}

// Stand-in for the Alipay app's pay call: the order goes to the Alipay client stand-in (PayTask),
// which answers unpaid; its answer reaches the handler as message 1, off the UI thread.
package com.landalia.android.payment.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

public final class AlipayInvoker {

	public boolean pay(final String payInfo, final Handler handler, final Activity activity) {
		new Thread() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(payInfo);
				handler.sendMessage(Message.obtain(handler, 1, result));
			}
		}.start();
		return true;
	}
}

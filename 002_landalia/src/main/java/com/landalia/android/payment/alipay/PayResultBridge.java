/*
 * Forwards each activity result's request code to the Alipay task, ignoring the result code and
 * the intent.
 */
package com.landalia.android.payment.alipay;

import android.content.Intent;

import com.landalia.android.payment.ActivityResultListener;

final class PayResultBridge implements ActivityResultListener {
	PayResultBridge(AlipayTask task) {
		this.task = task;
	}

	final AlipayTask task;

	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		task.handleRequestCode(requestCode);
	}
}

/*
 * Forwards a click to the owning payment view's cancelPay, which reports a cancelled payment to
 * the host.
 */
package com.landalia.android.act;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final UnicomPaymentView owner;

	CancelClickListener(UnicomPaymentView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.cancelPay();
	}
}

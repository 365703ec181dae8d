/*
 * Forwards a click on the other-payment button to the owning view's finishPay, which hands control
 * to the host's third-party payment page.
 */
package com.landalia.android.act;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final UnicomPaymentView owner;

	FinishClickListener(UnicomPaymentView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.finishPay();
	}
}

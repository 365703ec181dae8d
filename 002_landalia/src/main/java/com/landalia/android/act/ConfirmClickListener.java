/*
 * Forwards a confirm click to the owning view's startPay, passing no extra information.
 */
package com.landalia.android.act;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	final UnicomPaymentView owner;

	ConfirmClickListener(UnicomPaymentView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.startPay(null);
	}
}

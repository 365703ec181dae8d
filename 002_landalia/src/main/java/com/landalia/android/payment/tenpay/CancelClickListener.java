/*
 * Dismisses the install-confirmation dialog as a cancel when its negative button is pressed, so
 * the dialog's cancel listener runs too.
 */
package com.landalia.android.payment.tenpay;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	final TenpayInstaller installer;

	CancelClickListener(TenpayInstaller installer) {
		this.installer = installer;
	}

	@Override
	public final void onClick(DialogInterface dlg, int which) {
		dlg.cancel();
	}

}

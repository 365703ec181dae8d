/*
 * Resumes the payment after the package installer returns under request code 4001 by requesting a
 * token, but only if the service app is now installed; otherwise it does nothing.
 */
package com.landalia.android.payment.tenpay;

import android.content.Intent;

import com.landalia.android.payment.ActivityResultListener;

final class TenpayResultListener implements ActivityResultListener {

    final TenpayPayment payment;

    TenpayResultListener(TenpayPayment task) {
        payment = task;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        if (4001 == requestCode) {
            if (payment.installer.isTenpayServiceInstalled()) {
                // if sdk is binded, then start 3rd payment.
                payment.requestToken();
            }
        }
    }

}

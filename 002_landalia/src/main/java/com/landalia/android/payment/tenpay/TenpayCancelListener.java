/*
 * Reports a failed payment to the callback when the install dialog is cancelled, carrying type 2,
 * result -1 and the order's bill number.
 */
package com.landalia.android.payment.tenpay;

import android.content.DialogInterface;
import android.os.Bundle;

final class TenpayCancelListener implements DialogInterface.OnCancelListener {

    final TenpayPayment payment;

    TenpayCancelListener(TenpayPayment task) {
        payment = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Bundle resultBundle = new Bundle();
        resultBundle.putInt("type", 2);
        resultBundle.putInt("result", -1);
        // billNo is already set here because TenpayPayment.start assigns it before the install
        // dialog can appear.
        resultBundle.putString("orderId", payment.order.billNo);
        payment.callback.onPaymentResult(resultBundle);
    }

}

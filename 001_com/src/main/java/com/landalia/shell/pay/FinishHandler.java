/*
 * Dismisses the progress dialog of one LandaliaPayment for every message it receives, whatever the
 * message holds.
 */
package com.landalia.shell.pay;

import android.os.Handler;
import android.os.Message;

final class FinishHandler extends Handler
{

    FinishHandler(LandaliaPayment payment)
    {
        this.payment = payment;
    }

    final LandaliaPayment payment;

    @Override
    public final void handleMessage(Message message)
    {
        LandaliaPayment.dismissProgressDialog(payment);
    }
}

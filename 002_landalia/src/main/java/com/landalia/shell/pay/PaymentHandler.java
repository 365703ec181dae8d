package com.landalia.shell.pay;

import android.os.Handler;
import android.os.Message;

final class PaymentHandler extends Handler
{
    final LandaliaPayment payment;

    PaymentHandler(LandaliaPayment payment)
    {
        this.payment = payment;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        LandaliaPayment.dismissProgressDialog(payment);
    }
}

package com.landalia.shell.pay;

import android.os.Handler;
import android.os.Message;

final class PaymentHandler extends Handler
{
    final LandaliaPayment payment;

    PaymentHandler(LandaliaPayment cooeepayment)
    {
        payment = cooeepayment;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        LandaliaPayment.dismissProgressDialog(payment);
    }
}

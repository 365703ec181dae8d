package com.landalia.shell.pay;

import android.os.Handler;
import android.os.Message;

final class PaymentResultHandler extends Handler
{
    final LandaliaPayment payment;

    PaymentResultHandler(LandaliaPayment payment)
    {
        this.payment = payment;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        if (payment.mHandler.hasMessages(0))
        {
            payment.mHandler.removeMessages(0);
        }
        LandaliaPayment.dismissProgressDialog(payment);
        payment.mPaymentInfo.setMessageBundle(msg.getData());
        payment.mPaymentInfo.getNotify().paymentResult(msg.what, payment.mPaymentInfo);
    }
}

/*
 * Delivers one payment result. It drops any pending what-0 message on the payment's mHandler,
 * dismisses the progress dialog, stores the message data on the payment info and notifies the
 * result.
 */
package com.landalia.shell.pay;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {

    final LandaliaPayment payment;

    ResultHandler(LandaliaPayment payment) {
        this.payment = payment;
    }

    @Override
    public final void handleMessage(Message message) {
        if (payment.mHandler.hasMessages(0)) {
            payment.mHandler.removeMessages(0);
        }
        LandaliaPayment.dismissProgressDialog(payment);
        payment.mPaymentInfo.setMessageBundle(message.getData());
        // message.what is passed on as the result code; a notifier that was never set makes this
        // line throw.
        payment.mPaymentInfo.getNotify().paymentResult(message.what, payment.mPaymentInfo);
    }
}

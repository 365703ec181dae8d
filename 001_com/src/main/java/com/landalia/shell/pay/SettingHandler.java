/*
 * Calls LandaliaPayment.startDmSetting only for message 101, with the getInstance singleton plus
 * this payment's context and module; every message is logged first.
 */
package com.landalia.shell.pay;

import android.os.Handler;
import android.os.Message;

import com.landalia.shell.sdk.LandaliaLog;

final class SettingHandler extends Handler
{
    final LandaliaPayment payment;
    SettingHandler(LandaliaPayment payment)
    {
        this.payment = payment;
    }

    @Override
    public final void handleMessage(Message message)
    {
        LandaliaLog.d("start dm setting what=" + message.what);
        if(message.what == 101)
        {
            LandaliaPayment.startDmSetting(LandaliaPayment.getInstance(), payment.mContext, payment.module);
        }
    }
}

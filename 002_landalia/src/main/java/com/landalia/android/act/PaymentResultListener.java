/*
 * Receives a channel sender's result bundle and relays it to the activity. Result 0 becomes
 * request 201. Result -1, which is also the value used when the key is missing, shows a short
 * toast and becomes request 202. Any other value is ignored.
 */
package com.landalia.android.act;

import android.os.Bundle;
import android.widget.Toast;

import com.landalia.android.payment.PaymentCallback;

final class PaymentResultListener
    implements PaymentCallback
{

    final PaymentView owner;

    PaymentResultListener(PaymentView owner)
    {
        this.owner = owner;
    }

    public final void onPaymentResult(Bundle bundle)
    {
        int resultCode = bundle.getInt("result", -1);
        System.out.println("Landalia3rdPaymentResultNotify resultCode = " + resultCode);
        if(resultCode == 0)
        {
            owner.activity.requestThirdPayment(201, bundle);
        } else
        if(resultCode == -1)
        {
            Toast.makeText(owner.getContext(), "\u8ba1\u8d39\u5931\u8d25", Toast.LENGTH_SHORT).show();
            owner.activity.requestThirdPayment(202, bundle);
        }
    }
}

/*
 * Handles a tap on a payment-option grid cell. It reads the option number that the adapter holds
 * at that position and acts on it. Option 0 asks the activity to show the payment view. Options 1,
 * 2 and 3 each fill a channel-specific parameter object from the view's price, the app label, the
 * activity's answer and the matching PayOption. That object goes to the channel's sender along
 * with a new PaymentResultListener bound to the same view. After any recognised option, the
 * activity receives request 207 carrying the option number.
 */
package com.landalia.android.act;

import android.view.View;
import android.widget.AdapterView;

import com.landalia.android.payment.channela.PaymentParamsA;
import com.landalia.android.payment.channela.PaymentSenderA;
import com.landalia.android.payment.channelb.PaymentParamsB;
import com.landalia.android.payment.channelb.PaymentSenderB;
import com.landalia.android.payment.channelc.PaymentParamsC;
import com.landalia.android.payment.channelc.PaymentSenderC;

final class PaymentItemClickListener
    implements AdapterView.OnItemClickListener
{

    final PaymentView owner;

    PaymentItemClickListener(PaymentView owner)
    {
        this.owner = owner;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        System.out.println("onItemClick position = " + position);
        // The adapter's items are boxed Integers holding option numbers, not grid positions.
        // Position 0 is option 0 only when buildLayout added option 0, which happens when the
        // activity reported isPaid.
        int option = ((Integer)owner.adapter.getItem(position)).intValue();
        
        // -1 marks an unrecognised option, which suppresses the closing 207 report.
        int type = -1;
        switch(option)
        {
        case 0:
            type = 0;
            owner.activity.showPaymentView();
            break;

        case 1:
            type = 1;
            PaymentParamsC paymentparamsc = new PaymentParamsC();
            paymentparamsc.price = owner.price;
            paymentparamsc.appName = owner.activity.getActivity().getApplicationInfo().loadLabel(owner.activity.getActivity().getPackageManager()).toString();
            paymentparamsc.answer = owner.activity.getAnswer();
            
            // buildLayout added option 1 only when findPayItem(1) returned non-null while the
            // layout was built. The same pairing holds for options 2 and 3 below.
            PayOption payoption = owner.activity.findPayItem(1);
            paymentparamsc.merchantId = payoption.getMerchantId();
            paymentparamsc.key = payoption.getKey();
            PaymentSenderC paymentsenderc = new PaymentSenderC();
            paymentsenderc.pay(owner.activity, new PaymentResultListener(owner), paymentparamsc);
            break;

        case 2:
            type = 2;
            PaymentParamsB paymentparamsb = new PaymentParamsB();
            paymentparamsb.price = owner.price;
            paymentparamsb.appName = owner.activity.getActivity().getApplicationInfo().loadLabel(owner.activity.getActivity().getPackageManager()).toString();
            paymentparamsb.answer = owner.activity.getAnswer();
            PayOption payoption1 = owner.activity.findPayItem(2);
            paymentparamsb.merchantId = payoption1.getMerchantId();
            paymentparamsb.key = payoption1.getKey();
            // Channel B also takes the item's extra value, which channel C does not receive.
            paymentparamsb.extra = payoption1.getExtra();
            PaymentSenderB paymentsenderb = new PaymentSenderB();
            paymentsenderb.pay(owner.activity, new PaymentResultListener(owner), paymentparamsb);
            break;

        case 3:
            type = 3;
            PaymentParamsA paymentparamsa = new PaymentParamsA();
            paymentparamsa.price = owner.price;
            paymentparamsa.appName = owner.activity.getActivity().getApplicationInfo().loadLabel(owner.activity.getActivity().getPackageManager()).toString();
            paymentparamsa.answer = owner.activity.getAnswer();
            PayOption payoption2 = owner.activity.findPayItem(3);
            paymentparamsa.merchantId = payoption2.getMerchantId();
            // Channel A takes the most fields from its PayOption: account and secret as well as
            // merchant id, key and extra.
            paymentparamsa.account = payoption2.getAccount();
            paymentparamsa.key = payoption2.getKey();
            paymentparamsa.secret = payoption2.getSecret();
            paymentparamsa.extra = payoption2.getExtra();
            PaymentSenderA paymentsendera = new PaymentSenderA();
            paymentsendera.pay(owner.activity, new PaymentResultListener(owner), paymentparamsa);
            break;
        default:
            type = -1;
            break;
        }
        // Sent once showPaymentView or the sender's pay call has returned, regardless of the
        // payment outcome. The outcome is reported separately through PaymentResultListener.
        if(type != -1)
        {
            owner.activity.requestThirdPayment(207, Integer.valueOf(type));
        }
    }
}

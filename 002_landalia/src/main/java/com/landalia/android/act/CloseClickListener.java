/*
 * Handles taps on the close button built by PaymentView and sends request code 206, with no
 * payload, to the owning activity.
 */
package com.landalia.android.act;

import android.view.View;

final class CloseClickListener
    implements View.OnClickListener
{

    final PaymentView owner;

    CloseClickListener(PaymentView owner)
    {
        this.owner = owner;
    }

    public final void onClick(View view)
    {
        owner.activity.requestThirdPayment(206, null);
    }
}

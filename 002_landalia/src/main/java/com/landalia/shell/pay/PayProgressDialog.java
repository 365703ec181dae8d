package com.landalia.shell.pay;

import android.app.ProgressDialog;
import android.content.Context;

import com.landalia.shell.sdk.LandaliaLog;

final class PayProgressDialog extends ProgressDialog
{
    private boolean dismissed = false;
    final LandaliaPayment payment;

    public PayProgressDialog(LandaliaPayment payment, Context context)
    {
        super(context);
        this.payment = payment;
    }

    public final void safeDismiss()
    {
        if (!dismissed)
        {
            dismissed = true;
            try
            {
                dismiss();
                return;
            }
            catch (Exception exception)
            {
                LandaliaLog.e("progress err = " + exception.toString());
            }
        }
    }

    public final void showProgress(String message)
    {
        setMessage(message);
        setIndeterminate(true);
        setCancelable(false);
        show();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus)
    {
        LandaliaLog.v("progress hasFocus = " + hasFocus);
        if (!hasFocus)
        {
            safeDismiss();
        }
    }
}

/*
 * Receives the message that installer.pay is told to send back under code 888, reads the
 * statusCode field from its JSON text, and forwards success or failure to the payment callback.
 */
package com.landalia.android.payment.tenpay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class TenpayHandler extends Handler {

    final TenpayPayment payment;

    TenpayHandler(TenpayPayment task) {
        payment = task;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 888) {

            // 对返回结果加以验证
            String strRet = (String) msg.obj;
            // pay_result stays null when the text is not valid JSON or has no statusCode, which
            // leads to the -1 branch.
            String pay_result = null;
            try {
                JSONObject retObj = new JSONObject(strRet);
                pay_result = retObj.getString("statusCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int result = -1;
            // Only an exact "0" counts as success, so "0" gives 0, while "-1", a missing key or
            // unparseable text all give -1.
            if (pay_result != null && pay_result.equals("0")) {
                result = 0;
            }

            Bundle resultBundle = new Bundle();
            resultBundle.putInt("type", 2);
            resultBundle.putInt("result", result);
            resultBundle.putString("orderId", payment.order.billNo);
            payment.callback.onPaymentResult(resultBundle);
        }
    }

}

/*
 * Fetches the payment token in the background and then, on the UI thread, either opens the
 * service's pay screen or reports failure. doInBackground downloads the reply for the signed URL
 * and takes token_id from it through TokenResponseParser. onPostExecute closes the progress dialog
 * that requestToken opened. It then calls installer.pay with the handler and code 888, so
 * TenpayHandler receives the outcome.
 */
package com.landalia.android.payment.tenpay;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.landalia.android.payment.ApkDownloader;

import java.util.HashMap;

final class TokenFetchTask extends AsyncTask<String, Void, String> {

    final TenpayPayment payment;

    TokenFetchTask(TenpayPayment task) {
        payment = task;
    }

    private String requestTokenId(String... requestUrl) {
        ApkDownloader downloader = new ApkDownloader(payment.activity.getActivity(),
                requestUrl[0]);
        String received = downloader.fetch();

        if (received != null) {
            Log.d("Cooee3rdPaymentTenpay", "doInBackground, recieved = "
                    + received);
            try {
                HashMap response = TokenResponseParser.parseResponse(received);

                return (String) response.get("token_id");
            } catch (TenpayParseException e) {
                e.printStackTrace();
            }
        }
        // Null here covers three cases: a failed fetch, an unparseable reply, or a reply that has
        // no token_id element.
        return null;
    }

    @Override
    protected final String doInBackground(String... requestUrl) {
        return requestTokenId(requestUrl);
    }

    @Override
    protected final void onPostExecute(String tokenId) {
        super.onPostExecute(tokenId);

        if (payment.progressDialog != null) {
            payment.progressDialog.dismiss();
        }
        // The service's presence is checked again at this point. Either a missing service or a
        // null token reports type 2 with result -1 and the bill number.
        if ((tokenId != null) && payment.installer.isTenpayServiceInstalled()) {

            Log.d("Cooee3rdPaymentTenpay", "token id = " + tokenId);

            // Creates the attributes collection for API calls
            HashMap attributes = new HashMap();
            attributes.put("token_id", tokenId);

            // 商户号，请根据商户平台值设置
            attributes.put("bargainor_id", payment.order.bargainorId);

            payment.installer.pay(attributes, payment.handler, 888);

        } else {
            Bundle resultBundle = new Bundle();
            resultBundle.putInt("type", 2);
            resultBundle.putInt("result", -1);
            resultBundle.putString("orderId", payment.order.billNo);
            payment.callback.onPaymentResult(resultBundle);
        }
    }
}

/*
 * Routes activity results for this payment. Code 8001 is the plugin's reply: the string is rebuilt
 * from returnCode, customerNumber, requestId, amount, appId, errorMessage and time joined by "$",
 * then signed with the order's key. It reports success only when the signature, a "0" return code
 * and the order's requestId all match. Code 8002 follows an install and launches the plugin if the
 * service is now present.
 */
package com.landalia.android.payment.yeepay;

import android.content.Intent;
import android.os.Bundle;

import com.landalia.android.payment.ActivityResultListener;

final class YeepayResultListener implements ActivityResultListener {

	final YeepayPayment payment;

	YeepayResultListener(YeepayPayment task) {
		payment = task;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (8001 == requestCode) {
			int result = -1;
			if (data != null) {
				Bundle bundle = data.getExtras();
				String returnCode = bundle.getString("returnCode");
				// Null returnCode, requestId, errorMessage and hmac become empty strings so the
				// comparisons below do not throw; the other fields are appended as "null" when
				// absent.
				if (null == returnCode) {
					returnCode = "";
				}
				String customerNubmer = bundle.getString("customerNumber");
				String requestId = bundle.getString("requestId");
				if (null == requestId) {
					requestId = "";
				}
				String returnAmount = bundle.getString("amount");
				String appId = bundle.getString("appId");
				String errorMessage = bundle.getString("errorMessage");
				if (null == errorMessage) {
					errorMessage = "";
				}
				String time = bundle.getString("time");
				String hmac = bundle.getString("hmac");
				if (null == hmac) {
					hmac = "";
				}
				StringBuilder hmacData = new StringBuilder();
				hmacData.append(returnCode).append("$");
				hmacData.append(customerNubmer).append("$");
				hmacData.append(requestId).append("$");
				hmacData.append(returnAmount).append("$");
				hmacData.append(appId).append("$");
				hmacData.append(errorMessage).append("$");
				hmacData.append(time);
				System.out.println(hmacData.toString());
				String rlt = YeepaySigner.sign(hmacData.toString(),
						payment.order.hmacKey);
				System.out.println("rlt = " + rlt + " ,hmac = " + hmac);

				if (hmac.equals(rlt) && returnCode.equals("0")
						&& requestId.equals(payment.order.requestId)) {
					result = 0;
				}
			}

			// A missing data intent or any mismatch still reports type 1, with result -1 and the
			// order's requestId.
			Bundle resultBundle = new Bundle();
			resultBundle.putInt("type", 1);
			resultBundle.putInt("result", result);
			resultBundle.putString("orderId", payment.order.requestId);
			payment.callback.onPaymentResult(resultBundle);

		} else if (8002 == requestCode) {
			// 安装回调
			if (payment.service != null && payment.service.isServiceInstalled()) {
				// if sdk is binded, then start 3rd payment.
				payment.service.launchPlugin();
			}
		}
	}

}

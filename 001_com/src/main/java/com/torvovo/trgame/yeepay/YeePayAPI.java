/*
 * Starts WebActivity for a payment. It passes subject, totalFee, body and tradeNo as extras whose
 * keys must match the ones WebActivity.onCreate reads.
 */
package com.torvovo.trgame.yeepay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

public class YeePayAPI {

	public static void startYeepay(Activity activity, Handler handler, String productId, String tradeNo, String subject, String body, int totalFee) {
		Intent intent = new Intent(activity, WebActivity.class);
		
		intent.putExtra("subject", subject);
		intent.putExtra("totalFee", totalFee);
		intent.putExtra("body", body);
		intent.putExtra("tradeNo", tradeNo);
		
		activity.startActivity(intent);
	}

}

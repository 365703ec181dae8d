package com.torvovo.trgame.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

public class AliPayAPI {

	/**
	 * Pays the order through the Alipay client off the UI thread, then sends the handler
	 * what=1 with "AliPayOutTradeNo" and the client's raw result under "AliPayResult".
	 */
	public static void startAlipay(final Activity activity, final Handler handler, String productId, final String outTradeNo, String subject, String body, String price) {
		AliPayOrderInfo order = new AliPayOrderInfo();
		order.outTradeNo = outTradeNo;
		order.subject = subject;
		order.body = body;
		order.price = price;
		final String orderInfo = order.getOrderInfo();

		new Thread(new Runnable() {
			public void run() {
				String result = new PayTask(activity).pay(orderInfo);

				Message msg = handler.obtainMessage(1);
				Bundle data = new Bundle();
				data.putString("AliPayOutTradeNo", outTradeNo);
				data.putString("AliPayResult", result);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}).start();
	}
}

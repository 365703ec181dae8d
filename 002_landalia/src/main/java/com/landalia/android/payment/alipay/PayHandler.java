/*
 * Handles the payment result string for an AlipayTask on the handler's thread when the message
 * code is 1. It checks the string's signature with the order's public key and turns the status
 * into 0 or -1. It then reports that value through the task's callback, together with the order
 * id.
 */
package com.landalia.android.payment.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class PayHandler extends Handler {

	final AlipayTask task;

	PayHandler(AlipayTask task) {
		this.task = task;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			String strRet = (String) msg.obj;
			System.out.println("strRet = " + strRet);
			switch (msg.what) {
			case 1: {
				int payResult = -1;
				task.dismissProgress();
				try {
					int i = strRet.indexOf("resultStatus=");
					int j = "resultStatus={".length();
					// Takes the text between "resultStatus={" and "};memo=", so
					// "resultStatus={9000};memo={}" yields "9000". A missing marker throws, which
					// leaves the result at -1.
					String ts = strRet.substring(i + j,
							strRet.indexOf("};memo="));
					PayResultChecker result = new PayResultChecker(strRet,
							task.order.publicKey);
					// A check result of 1 shows an alert and keeps the result at -1; the outcome
					// is still reported below.
					if (result.checkSign() == 1) {
						Activity activity = task.activity.getHostActivity();
						AlertDialog.Builder builder = new AlertDialog.Builder(
								activity);
						builder.setTitle("提示");
						builder.setMessage("您的订单信息已被非法篡改");
						builder.setPositiveButton("确定", null);
						builder.show();
					} else {
						if (ts.equals("9000")) {
							payResult = 0;
							System.out.println("right ts = " + ts);
						} else {
							System.out.println("wrong ts = " + ts);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					System.out.println("excep ts = " + strRet);
				}
				Bundle dat = new Bundle();
				dat.putInt("type", 3);
				dat.putInt("result", payResult);
				dat.putString("orderId", task.order.outTradeNo);
				// Also reached after any parsing or signature-check exception, with a result of
				// -1.
				task.payCallback.onPaymentResult(dat);
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}

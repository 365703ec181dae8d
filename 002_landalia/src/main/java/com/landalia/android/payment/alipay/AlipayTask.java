/*
 * Runs one payment through the Alipay channel. start assigns an order number and pays at once if
 * the app is installed. Otherwise it registers a PayResultBridge, so that request code 6001
 * triggers an install recheck. startPay builds and signs the order string and hands it to
 * AlipayInvoker with a PayHandler. On message code 1, the handler dismisses the progress dialog
 * and reports the outcome through this task's activity, callback and order fields.
 */
package com.landalia.android.payment.alipay;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import com.landalia.android.act.LandaliaPaymentActivity;
import com.landalia.android.payment.BasePayTask;
import com.landalia.android.payment.PaymentCallback;
import com.landalia.android.payment.PayParams;
import com.landalia.android.util.Logger;

import java.net.URLEncoder;

public final class AlipayTask extends BasePayTask {

	private ProgressDialog progressDialog = null;
	LandaliaPaymentActivity activity;
	PaymentCallback payCallback;
	AlipayOrder order;

	/**
	 * Clears the field after dismissing, so repeated calls from the task and the handler do
	 * nothing.
	 */
	final void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created together with the task, so its messages are handled on the looper of the thread that
	 * constructs the task.
	 */
	private Handler handler = new PayHandler(this);

	private void startPay() {
		try {
			// start pay for this order.
			String orderParam = "partner=\"" + order.partner + "\"";
			orderParam += "&";
			orderParam += "seller=\"" + order.seller + "\"";
			orderParam += "&";
			orderParam += "out_trade_no=\"" + order.outTradeNo + "\"";
			orderParam += "&";
			orderParam += "subject=\"" + order.subject + "\"";
			orderParam += "&";
			orderParam += "body=\"" + order.body + "\"";
			orderParam += "&";
			orderParam += "total_fee=\"" + order.getAmountYuan() + "\"";
			orderParam += "&";
			String extraData = order.buildExtraData();
			Logger.debug("extradata=" + extraData);
			orderParam += "notify_url=\""
					+ (order.notifyUrl + "?extraData=" + extraData)
					+ "\"";

			// The signature covers orderParam exactly as built above; sign and sign_type are only
			// appended after it.
			String sign = URLEncoder.encode(RsaSigner.sign(orderParam, order.privateKey));

			String payInfo = orderParam + "&sign=\"" + sign
					+ "\"&sign_type=\"RSA\"";

			AlipayInvoker alipay = new AlipayInvoker();

			boolean ret = alipay.pay(payInfo, handler, activity.getHostActivity());

			if (ret) {
				// Any earlier dialog is dismissed first, so progressDialog holds at most the new
				// one.
				dismissProgress();
				progressDialog = PayUiUtil.showProgressDialog(activity.getHostActivity(),
						"正在支付");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// the order could not be signed or handed on: the payment failed
			Bundle dat = new Bundle();
			dat.putInt("type", 3);
			dat.putInt("result", -1);
			dat.putString("orderId", order.outTradeNo);
			payCallback.onPaymentResult(dat);
		}
	}

	public final void handleRequestCode(int requestCode) {
		// Other request codes are ignored, and if the recheck fails nothing is reported.
		if (6001 == requestCode) {
			AlipayInstallChecker installChecker = new AlipayInstallChecker(activity.getHostActivity());
			if (installChecker.recheckInstalled()) {
				startPay();
			}
		}

	}

	public final void start(LandaliaPaymentActivity activity, PaymentCallback callback,
			PayParams params) {
		this.activity = activity;
		this.payCallback = callback;
		// Throws ClassCastException unless params is an AlipayOrder.
		order = (AlipayOrder) params;
		order.outTradeNo = PayParams.generateOrderNo(activity.getHostActivity(), 64);
		AlipayInstallChecker installChecker = new AlipayInstallChecker(activity.getHostActivity());
		if (installChecker.isInstalled()) {
			// already installed.
			startPay();
		} else {
			activity.setOnActivityResultListener(new PayResultBridge(this));
		}
	}

}

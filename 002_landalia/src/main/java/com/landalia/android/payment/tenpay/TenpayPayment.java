/*
 * Runs one Tenpay payment. start stores the host, callback and order, gives the order a fresh bill
 * number, and then either asks the user to install the service app or calls requestToken at once.
 * requestToken builds and signs the query, shows a non-cancelable progress dialog and runs
 * TokenFetchTask. That task, TenpayHandler and the listeners all read the fields kept here, so
 * start must run first.
 */
package com.landalia.android.payment.tenpay;

import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Log;

import com.landalia.android.act.LandaliaPaymentActivity;
import com.landalia.android.payment.BasePayTask;
import com.landalia.android.payment.PaymentCallback;
import com.landalia.android.payment.PayParams;
import com.landalia.android.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TenpayPayment extends BasePayTask {

	LandaliaPaymentActivity activity;
	PaymentCallback callback;
	TenpayOrder order;
	TenpayInstaller installer;
	ProgressDialog progressDialog;
	Handler handler = new TenpayHandler(this);

	final void requestToken() {
		// 查询参数
		StringBuilder sb = new StringBuilder();
		sb.append("ver=2.0&sale_plat=211&bank_type=0");
		// 商品名称或描述
		sb.append("&desc=");

		String desc = "无";
		// The description is the body if it is under 32 bytes, else the subject if that is under
		// 32 bytes, else the placeholder. For example, a 40-byte body with a 10-byte subject sends
		// the subject.
		if (order.body.getBytes().length < 32) {
			desc = order.body;
		} else if (order.subject.getBytes().length < 32) {
			desc = order.subject;
		}
		sb.append(desc); // 需要添加名称或描述。

		// 商户号
		sb.append("&bargainor_id=");
		sb.append(order.bargainorId);
		// 商户订单号
		sb.append("&sp_billno=");
		sb.append(order.billNo);
		// 商品总金额
		sb.append("&total_fee=");
		sb.append(order.priceFen);
		// 通知URL
		sb.append("&notify_url=");
		sb.append(order.notifyUrl);
		// 额外数据
		sb.append("&attach=");
		String extraData = order.buildExtraData();
		Logger.debug("attach=" + extraData);
		sb.append(extraData);
		// 生成订单时间
		SimpleDateFormat dfTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String new_date = dfTime.format(new Date());
		sb.append(new_date);

		// The signature covers exactly the query built so far, and TenpaySigner parses that same
		// string again, so anything appended after this point is left unsigned.
		String requestUrl = "http://cl.tenpay.com/cgi-bin/wappayv2.0/wappay_init.cgi?"
				+ sb.toString()
				+ "&sign="
				+ TenpaySigner.sign(order.key, sb.toString());
		Log.d("Cooee3rdPaymentTenpay", "token url = " + requestUrl);

		// retrieve token_id
		if ((null == progressDialog) || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(activity.getActivity());
			if (progressDialog != null) {
				progressDialog.setMessage("正在获取计费数据中，请稍候");
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		}

		TokenFetchTask task = new TokenFetchTask(this);
		task.execute(requestUrl);
	}

	public final void start(final LandaliaPaymentActivity host,
			final PaymentCallback callback, final PayParams params) {
		boolean isAppInstalled = true;
		Log.d("Cooee3rdPaymentTenpay", "start3rdPayment");
		activity = host;
		this.callback = callback;
		order = (TenpayOrder) params;
		// prepare orderId
		order.billNo = PayParams.generateOrderNo(activity.getActivity(), 32);

		installer = new TenpayInstaller(activity.getActivity());
		installer.setLogEnabled(true);

		// When the service app is missing, the token request waits: TenpayResultListener calls
		// requestToken after the installer returns with code 4001, but only if the app is present
		// by then.
		if (!installer.isTenpayServiceInstalled()) {
			// listen for the install result
			host.setActivityResultListener(new TenpayResultListener(this));
			// ask the user to install the tenpay service
			installer.installTenpayService(new TenpayCancelListener(this));
			isAppInstalled = false;
		}
		if (isAppInstalled) {
			requestToken();
		}

	}

}

/*
 * Shows a non-cancelable progress dialog, which the caller must dismiss, and parses delimited
 * key=value text into a JSON object.
 */
package com.landalia.android.payment.alipay;

import android.app.ProgressDialog;
import android.content.Context;

import org.json.JSONObject;

public final class PayUiUtil {
	public static ProgressDialog showProgressDialog(Context ctx, CharSequence msg) {
		ProgressDialog pd = new ProgressDialog(ctx);
		pd.setTitle(null); // set null to not display the title
		pd.setMessage(msg);
		pd.setIndeterminate(false);
		pd.setCancelable(false);
		pd.show();
		return pd;
	}

	public static JSONObject parseKeyValues(String data, String splitTag) {
		JSONObject jo = new JSONObject();
		try {
			// splitTag is a regular expression, and each key ends at the first '='. With "&",
			// "a=1&b=x=y" gives a=1 and b=x=y. A piece without '=' throws, which stops parsing and
			// returns the keys read so far.
			String[] kvs = data.split(splitTag);
			for (int i = 0; i < kvs.length; i++) {
				String[] kv = kvs[i].split("=");
				jo.put(kv[0], kvs[i].substring(kv[0].length() + 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
}

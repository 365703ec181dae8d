package com.landalia.android.act;

import android.os.Bundle;

/**
 * A third-party pay option the service sent (type 5 Yeepay, 6 Tenpay, 7 Alipay) with its merchant values.
 */
public final class PayOption {
	private final Bundle bundle;

	public PayOption(Bundle bundle) {
		this.bundle = bundle;
	}

	public int getType() {
		return bundle.getInt("TYPE");
	}

	public String getMerchantId() {
		return bundle.getString("MERCHANT_ID");
	}

	public String getKey() {
		return bundle.getString("KEY");
	}

	public String getAccount() {
		return bundle.getString("ACCOUNT");
	}

	public String getSecret() {
		return bundle.getString("SECRET");
	}

	public String getExtra() {
		return bundle.getString("EXTRA");
	}
}

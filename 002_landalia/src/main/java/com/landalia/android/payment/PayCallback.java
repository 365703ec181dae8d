package com.landalia.android.payment;

import android.os.Bundle;

public interface PayCallback {
	public abstract void onPayResult(Bundle dat);
}

/*
 * The listener a payment reports its outcome to, as a Bundle.
 */
package com.landalia.android.payment;

import android.os.Bundle;

public interface PaymentCallback {
	public abstract void onPaymentResult(Bundle dat);
}

/*
 * Callback interface carrying an activity result's request code, result code and intent.
 */
package com.landalia.android.payment;

import android.content.Intent;

public interface ActivityResultListener {
	public abstract void onActivityResult(int requestCode, int resultCode,
			Intent data);
}

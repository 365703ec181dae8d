/*
 * Swaps the other-payment button's background between a pressed image and a normal image as touch
 * events arrive, loading each image through the owning view.
 */
package com.landalia.android.act;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class OtherPayTouchListener implements View.OnTouchListener {
	final UnicomPaymentView owner;

	OtherPayTouchListener(UnicomPaymentView owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN shows the pressed image; every other action, including move, up and
		// cancel, restores the normal one.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.otherPayButton.setBackgroundDrawable(new BitmapDrawable(owner.loadBitmap("btn_an_click.png")));
		} else {
			owner.otherPayButton.setBackgroundDrawable(new BitmapDrawable(owner.loadBitmap("btn_an.png")));
		}
		// Returning false leaves the event unconsumed, so the button's click listener still fires.
		return false;
	}
}

/*
 * Swaps the confirm button's background between a pressed image and a normal image as touch events
 * arrive, loading each image afresh through the owning view.
 */
package com.landalia.android.act;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class ConfirmTouchListener implements View.OnTouchListener {
	final UnicomPaymentView owner;

	ConfirmTouchListener(UnicomPaymentView owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN shows the pressed image; every other action, including move, up and
		// cancel, restores the normal one.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.confirmButton.setBackgroundDrawable(new BitmapDrawable(owner.loadBitmap("btn_ac_click.png")));
		} else {
			owner.confirmButton.setBackgroundDrawable(new BitmapDrawable(owner.loadBitmap("btn_ac.png")));
		}
		// Returning false leaves the event unconsumed, so the button's click listener still fires.
		return false;
	}
}

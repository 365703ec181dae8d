/*
 * Runs on the looper of the thread that builds it and turns each message into calls on the owning
 * activity. Service replies carry their value either in arg1 or in the message's Bundle. Any
 * unknown code goes to Handler's default handling.
 */
package com.landalia.android.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.landalia.android.charge.ChargeManager;

/**
 * The screen's timeout (9000) and the pay service's replies (ChargeManager.MSG_*).
 */
final class PayHandler extends Handler {
	final LandaliaPaymentActivity owner;

	PayHandler(LandaliaPaymentActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		switch (msg.what) {
		case 9000:
			// time is up: the service ends the payment; with no service there is only the error screen
			if (owner.serviceMessenger == null) {
				owner.setError(300);
			} else {
				owner.requestPayment(0, null);
			}
			break;
		case ChargeManager.MSG_SHOW:
			int state = data.getInt("ACTION_STATE", -1);
			// For states 200 and 300 the goods name and KEY_PRICE are stored and the paid flag is
			// set before the view shows the bundle. A missing ACTION_STATE reads as -1 and skips
			// both steps.
			if (state == 200 || state == 300) {
				owner.setChargeCode(data.getString("KEY_GOODNAME"));
				owner.setChannelType(data.getInt("KEY_PRICE"));
				owner.paid = true;
			}
			owner.paymentView.showPayInfo(data);
			if (state == 200 || state == 300) {
				owner.paymentView.setOtherPayVisible(owner.payItems != null && !owner.thirdViewShown);
			}
			break;
		case ChargeManager.MSG_ADD_ITEM:
			owner.addPayItem(data);
			break;
		case ChargeManager.MSG_ACTION_ID:
			owner.setActionId(msg.arg1);
			break;
		case ChargeManager.MSG_PAY_MODE:
			owner.setPayMode(msg.arg1);
			break;
		case ChargeManager.MSG_STATE:
			owner.onActionStateChanged(msg.arg1);
			break;
		case ChargeManager.MSG_RESULT:
			LandaliaPaymentActivity.chargeCallback(owner, msg.arg1);
			break;
		default:
			super.handleMessage(msg);
		}
	}
}

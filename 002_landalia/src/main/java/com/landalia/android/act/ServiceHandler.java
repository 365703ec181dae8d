/*
 * Dispatches messages received by the payment service to ChargeManager. Message 200 forwards
 * replyTo, both int arguments and the bundle to handleChannelRequest. Message 0 reads an app id, a
 * byte payload and a signature id from the bundle, then picks a ChargeManager action by arg1 and
 * passes arg2 and replyTo along. Any other what value goes to the base Handler.
 */
package com.landalia.android.act;

import android.os.Handler;
import android.os.Message;

import com.landalia.android.charge.ChargeManager;
import com.landalia.android.log.Logger;

final class ServiceHandler extends Handler
{
    final LandaliaPaymentService owner;

    ServiceHandler(LandaliaPaymentService owner)
    {
        this.owner = owner;
    }

    public final void handleMessage(Message message)
    {
        // Defaults for a missing bundle: chargeCode and chargeData stay null, and signid is empty
        // rather than null.
        byte []chargeData = null;
        String signid = "";
        Logger.log("handleMessage msg.what = " + message.what + " msg.arg1 = " + message.arg1 + " msg.replyTo = " + message.replyTo);
        switch(message.what)
        {
        default:
            super.handleMessage(message);
            break;

        case 200:
            ChargeManager.getExistingInstance().handleChannelRequest(message.replyTo, message.arg1, message.arg2, message.getData());
            break;
        case 0:
            String chargeCode = null;
            if(message.getData() != null)
            {
                chargeCode = message.getData().getString("KEY_APP_ID");
                chargeData = message.getData().getByteArray("INER_DATA");
                signid = message.getData().getString("KEY_P04");
                if(signid == null)
                {
                    signid = "";
                }
            }
            
			// arg1 selects the action. Code 7 uses a static call needing no manager instance, and
			// unlisted values do nothing.
			if(message.arg1 == 1) {
				ChargeManager.getExistingInstance().confirmCharge(message.replyTo,
						message.arg2, chargeCode);
			} else if (message.arg1 == 0) {
				ChargeManager.getExistingInstance().cancelCharge(message.replyTo,
						message.arg2, chargeCode);
			} else if (message.arg1 == 2) {
				ChargeManager.getExistingInstance().chargeWithData(message.replyTo,
						message.arg2, chargeCode, chargeData, signid);
			} else if (message.arg1 == 7) {
				ChargeManager.onScreenClosed(message.arg2);
			} else if (message.arg1 == 4) {
				ChargeManager.getExistingInstance().retryCharge(message.replyTo,
						message.arg2, chargeCode);
			} else if (message.arg1 == 3) {
				ChargeManager.getExistingInstance().giveUpCharge(message.replyTo,
						message.arg2, chargeCode);
			} else if (message.arg1 == 6) {
				// Only this branch reads KEY_ANSWER; the answer stays null when no bundle was
				// sent.
				String answer = null;
				if (message.getData() != null) {
					answer = message.getData().getString("KEY_ANSWER");
				}

				ChargeManager.getExistingInstance().chargeWithAnswer(message.replyTo, answer, message.arg2,
						chargeCode);
			} else if (message.arg1 == 5) {
				ChargeManager.getExistingInstance().cancelCurrentPrompt(message.replyTo,
						message.arg2, chargeCode);
			}
			break;
        }
    }
}

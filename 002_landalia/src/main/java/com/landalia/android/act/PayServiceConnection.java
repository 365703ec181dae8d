package com.landalia.android.act;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

/**
 * Once the pay service is connected, the screen sends it its data (request 2) and takes its replies on a PayHandler.
 */
final class PayServiceConnection implements ServiceConnection {
	final LandaliaPaymentActivity owner;

	PayServiceConnection(LandaliaPaymentActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		owner.serviceMessenger = new Messenger(service);
		owner.receiveMessenger = new Messenger(new PayHandler(owner));
		owner.requestPayment(2, null);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		owner.serviceMessenger = null;
		owner.bound = false;
	}
}

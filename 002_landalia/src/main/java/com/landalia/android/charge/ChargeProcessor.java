package com.landalia.android.charge;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

/**
 * A way of charging one node. It reports to resultHandler and returns the handler that stops it (message 0).
 */
public abstract class ChargeProcessor {
	public abstract Handler createHandler(Context context, Handler resultHandler, Bundle bundle);
}

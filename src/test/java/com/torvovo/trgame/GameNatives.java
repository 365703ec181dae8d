package com.torvovo.trgame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Test shadow of TRGame's native methods (the game's native code): records each call that reaches the game.
 * A shadow of an activity class stands for the activity's whole shadow, hence ShadowActivity.
 */
@Implements(TRGame.class)
public class GameNatives extends ShadowActivity {

	public static final List<String> calls = new ArrayList<String>();

	@Implementation
	protected static void nativeMMpayResult(String trGameId, int result, String msg) {
		calls.add("MMpay " + trGameId + " " + result + " " + msg);
	}

	@Implementation
	protected static void nativeAlipayResult(String trGameId, int result, String msg) {
		calls.add("Alipay " + trGameId + " " + result + " " + msg);
	}

	@Implementation
	protected static void showExitWindow() {
		calls.add("showExitWindow");
	}
}

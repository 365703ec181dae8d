/*
 * Follows app start: the application is TRApplication and has already initialized the SDK. The
 * launcher starts TRGame only after 1500 ms of main-looper time, then finishes. The game's content
 * view holds a Cocos2dxGLSurfaceView as its first child, and pausing leaves an onPause TRGame
 * entry under both log tags checked.
 */
package com.torvovo.trgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.landalia.shell.sdk.LandaliaSdk;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsSplashThenGameWithItsGlView() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof TRApplication);
		assertTrue(LandaliaSdk.mIsInitLandaliaSdk);

		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		assertNotNull(welcome.findViewById(android.R.id.content));
		// Nothing is started before the delay has passed.
		assertEquals(null, shadowOf(welcome).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(TRGame.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		ActivityController<TRGame> game = Robolectric.buildActivity(TRGame.class, next).setup();
		android.view.ViewGroup content = game.get().findViewById(android.R.id.content);
		// The GL surface must be the first child of the content view.
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);

		game.pause();
		assertTrue(logged("TalkingDataGA", "onPause TRGame"));
		assertTrue(logged("StatMob", "onPause TRGame"));
	}

	private static boolean logged(String tag, String msg) {
		// True only for an exact message under the tag; a substring does not count.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}
}

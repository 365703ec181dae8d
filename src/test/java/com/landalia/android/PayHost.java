package com.landalia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalia.shell.pay.LandaliaPayment;
import com.landalia.shell.pay.LandaliaPaymentInfo;
import com.landalia.shell.pay.PayActivityHullV5;
import com.landalia.shell.pay.PayJarLoader;
import com.landalia.shell.pay.PayServiceHullV5;
import com.landalia.shell.sdk.LandaliaSdk;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of a payment in the tests: a game that has initialised the SDK, and what Android does between the game,
 * the pay service and the payment screen. Make one in @Before and close it in @After (the pay service installs the
 * plug-in's crash handler for the whole JVM).
 */
public final class PayHost {
	public final Application app = RuntimeEnvironment.getApplication();
	/** the result codes the game's notify got */
	public final List<Integer> results = new ArrayList<>();
	public LandaliaPaymentInfo info;
	public ActivityController<PayActivityHullV5> screen;
	private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

	public PayHost() throws Exception {
		for (Class<?> c : new Class<?>[] { LandaliaPayment.class, PayJarLoader.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		LandaliaSdk.initLandaliaSdk(app);
		LandaliaPayment.sIsInitLandaliaPayment = true;
		sim("46000");
		// the pay service is listed as running, as Android lists it once it runs
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, PayServiceHullV5.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
	}

	public void close() {
		Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
	}

	public void sim(String operator) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
	}

	/** The game pays 2 yuan for payId; the host starts the pay service and the screen it asks for. */
	public void pay(String payId) {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		info = new LandaliaPaymentInfo(200, payId, "100 gold", LandaliaPaymentInfo.PAY_TYPE_ONE_TIME);
		info.setNotify((code, paymentInfo) -> results.add(code));
		LandaliaPayment.getInstance().startPayService(game, info);
		Intent start = shadowOf(app).getNextStartedService();
		PayServiceHullV5 service = Robolectric.buildService(PayServiceHullV5.class, start).create().startCommand(0, 1).get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PayServiceHullV5.class), service.onBind(start));
		screen = Robolectric.buildActivity(PayActivityHullV5.class, shadowOf(app).getNextStartedActivity()).setup();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view on screen that p accepts. */
	public View find(Predicate<View> p) {
		List<View> views = new LinkedList<>(Collections.singletonList(screen.get().getWindow().getDecorView()));
		while (!views.isEmpty()) {
			View v = views.remove(0);
			if (p.test(v) && v.isShown()) {
				return v;
			}
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
				views.add(((ViewGroup) v).getChildAt(i));
			}
		}
		throw new AssertionError("not on screen");
	}

	public void click(String text) {
		find(v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())).performClick();
		idle();
	}
}

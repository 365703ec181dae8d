package com.landalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.android.act.CrashHandler;
import com.landalia.android.charge.ChargeSession;
import com.landalia.android.model.ChargeNode;
import com.landalia.android.parse.PayItem;
import com.landalia.shell.pay.LandaliaPayment;
import com.landalia.shell.pay.LandaliaPaymentInfo;
import com.landalia.shell.pay.PayActivityHullV5;
import com.landalia.shell.pay.PayJarLoader;
import com.landalia.shell.pay.PayServiceHullV5;
import com.landalia.shell.sdk.LandaliaSdk;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowStatFs;

/** P4 (pay by phone bill) and P9 (a plug-in crash), run as a game and Android run them. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBillPaymentTest {
	private Application app;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private final List<Integer> results = new ArrayList<>();
	private LandaliaPaymentInfo info;
	private ActivityController<PayActivityHullV5> screen;

	@Before
	public void setUp() throws Exception {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		app = RuntimeEnvironment.getApplication();
		setStatic(LandaliaPayment.class, "instance");
		setStatic(PayJarLoader.class, "instance");
		LandaliaSdk.initLandaliaSdk(app);
		LandaliaPayment.sIsInitLandaliaPayment = true;
		sim("46000");
		// the host lists the pay service as running, as Android does once it runs
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, PayServiceHullV5.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
	}

	private static void setStatic(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	private void sim(String operator) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
	}

	/** A game pays 2 yuan for payId; the host starts the pay service and the screen it asks for. */
	private void startPayment(String payId) {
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

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View find(Predicate<View> p) {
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

	private void click(String text) {
		find(v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())).performClick();
		idle();
	}

	private void clickBack() {
		find(v -> v instanceof ImageView && v.hasOnClickListeners()).performClick();
		idle();
	}

	/** The carrier's answer to the last SMS sent: only a test fires it. */
	private TextSmsParams sent(int resultCode) throws Exception {
		TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		sms.getSentIntent().send(app, resultCode, null);
		idle();
		return sms;
	}

	@Test
	public void paidWhenTheCarrierTakesEverySms() throws Exception {
		startPayment("p01");
		click("确 认 支 付");
		TextSmsParams first = sent(Activity.RESULT_OK);
		TextSmsParams second = sent(Activity.RESULT_OK);
		assertEquals("1065800000001", first.getDestinationAddress());
		assertEquals(Arrays.asList("CCZ P01 1", "CCZ P01 2"), Arrays.asList(first.getText(), second.getText()));
		assertEquals(Collections.singletonList(0), results);
		assertEquals(200, info.getMessageBundle().getInt("KEY_PAID"));
		assertTrue(info.getOrderId().length() > 0);
		assertTrue(screen.get().isFinishing());
	}

	@Test
	public void unpaidWithoutTheCarriersConfirmation() throws Exception {
		startPayment("p01");
		click("确 认 支 付");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
		assertEquals(Collections.singletonList(-1), results);
		assertTrue(screen.get().isFinishing());
		// a confirmation after the end pays nothing and tells the game nothing more
		sent(Activity.RESULT_OK);
		assertEquals(Collections.singletonList(-1), results);
	}

	@Test
	public void cancelOnTheScreenReachesTheGameAsCancel() {
		startPayment("p01");
		clickBack();
		assertEquals(Collections.singletonList(-2), results);
		assertTrue(screen.get().isFinishing());
		assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void aFailedSmsIsRetriedOnRequestAndGivingUpFails() throws Exception {
		startPayment("p01");
		click("确 认 支 付");
		TextSmsParams failed = sent(SmsManager.RESULT_ERROR_NO_SERVICE);
		assertEquals(Collections.emptyList(), results);
		click("重 试");
		assertEquals(failed.getText(), sent(SmsManager.RESULT_ERROR_GENERIC_FAILURE).getText());
		clickBack();
		assertEquals(Collections.singletonList(-1), results);
	}

	@Test
	public void aSimWithoutChargesForThePayIdCanOnlyFail() {
		sim("46001");
		startPayment("p02");
		find(v -> v instanceof TextView && String.valueOf(((TextView) v).getText()).contains("暂不支持话费支付"));
		find(v -> v instanceof android.widget.Button && v.hasOnClickListeners()).performClick();
		idle();
		assertEquals(Collections.singletonList(-1), results);
	}

	@Test
	public void sessionChargesNodeByNodeAndCountsNoMoreThanThePrice() {
		Bundle bundle = new Bundle();
		bundle.putInt("KEY_PRICE", 150);
		ChargeSession session = new ChargeSession();
		session.init(bundle, 7);
		LinkedList<ChargeNode> nodes = new LinkedList<>();
		for (Object item : PayItem.parseItems("<c2><f10>1</f10><k6>100</k6></c2><c2><f10>1</f10><k6>100</k6></c2>")) {
			nodes.add(new ChargeNode((PayItem) item));
		}
		session.setNodes(nodes);
		assertEquals(-1, session.resolveChannelIndex());
		session.setState(202);
		assertEquals(0, session.resolveChannelIndex());
		assertEquals(1, session.consumeNodeCount());
		assertEquals(1, session.resolveChannelIndex());
		assertEquals(0, session.consumeNodeCount());
		assertEquals(150, session.getPaied2());
		assertEquals(-1, session.resolveChannelIndex());
		assertEquals(-1, session.consumeNodeCount());
	}

	@Test
	public void aCrashInThePlugInIsWrittenAsTheShellsExceptionReport() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		startPayment("p01");
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		try {
			// the handler ends the process after writing: keep the test's JVM alive
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkPermission(Permission perm) {
				}

				@Override
				public void checkExit(int status) {
					throw new SecurityException("exit " + status);
				}
			});
		} catch (UnsupportedOperationException e) {
			Assume.assumeNoException(e);
		}
		try {
			Thread crash = new Thread(() -> {
				throw new IllegalStateException("plug-in crash");
			});
			crash.start();
			crash.join();
		} finally {
			System.setSecurityManager(null);
		}
		File report = new File(Environment.getExternalStorageDirectory(), "landalia/platform/shell_exception.xml");
		assertTrue(new String(Files.readAllBytes(report.toPath()), "UTF-8").contains("plug-in crash"));
	}
}

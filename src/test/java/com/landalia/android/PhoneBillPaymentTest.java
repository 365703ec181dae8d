/*
 * Drives the phone-bill payment through PayHost and checks what the game's callback collects in
 * host.results: 0 when paid, -1 when it fails, -2 when cancelled. SMS sending runs on
 * Robolectric's SmsManager shadow, so each test plays the carrier by firing the recorded sent
 * intent with a result code through sent(); no send is confirmed until it does. One test drives
 * ChargeSession directly to trace its node accounting. Another checks that a crash after pay() is
 * written by the installed CrashHandler to a report on external storage.
 */
package com.landalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.landalia.android.PayHost.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.android.act.CrashHandler;
import com.landalia.android.charge.ChargeSession;
import com.landalia.android.model.ChargeNode;
import com.landalia.android.parse.PayItem;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;

/** P4 (pay by phone bill) and P9 (a plug-in crash), run as a game and Android run them. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBillPaymentTest {
	/**
	 * Created in setUp and closed in tearDown, so no screen or result list carries over between
	 * tests.
	 */
	private PayHost host;

	@Before
	public void setUp() throws Exception {
		host = new PayHost();
		// The SmsManager shadow is shared across tests, so a message left over would be picked up
		// by sent() or break the null check in the cancel test.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	@After
	public void tearDown() {
		host.close();
	}

	private void clickBack() {
		// The back control is the clickable ImageView; the screen must show one, since find's
		// result is clicked at once.
		host.find(v -> v instanceof ImageView && v.hasOnClickListeners()).performClick();
		idle();
	}

	/** The carrier's answer to the last SMS sent: only a test fires it. */
	private TextSmsParams sent(int resultCode) throws Exception {
		// Takes the last recorded SMS and clears it, so the next call sees only a message sent
		// after this answer; with nothing sent, sms is null and getSentIntent throws a
		// NullPointerException.
		TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// Each message is recorded only after the previous one is answered, which is why the first
		// test calls sent twice in turn and gets the two texts in order.
		sms.getSentIntent().send(host.app, resultCode, null);
		idle();
		return sms;
	}

	@Test
	public void paidWhenTheCarrierTakesEverySms() throws Exception {
		// Here the pay id is charged by SMS: two messages to one number, then a single 0, a
		// KEY_PAID of 200 in the message bundle, a non-empty order id and a finishing screen.
		host.pay("p01");
		host.click("确 认 支 付");
		TextSmsParams first = sent(Activity.RESULT_OK);
		TextSmsParams second = sent(Activity.RESULT_OK);
		assertEquals("1065800000001", first.getDestinationAddress());
		assertEquals(Arrays.asList("CCZ P01 1", "CCZ P01 2"), Arrays.asList(first.getText(), second.getText()));
		assertEquals(Collections.singletonList(0), host.results);
		assertEquals(200, host.info.getMessageBundle().getInt("KEY_PAID"));
		assertTrue(host.info.getOrderId().length() > 0);
		assertTrue(host.screen.get().isFinishing());
	}

	@Test
	public void unpaidWithoutTheCarriersConfirmation() throws Exception {
		host.pay("p01");
		host.click("确 认 支 付");
		// Advances the paused main looper by 180 seconds with no carrier answer, so delayed work
		// due in that span runs; by then the payment must have reported -1 and closed the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
		assertEquals(Collections.singletonList(-1), host.results);
		assertTrue(host.screen.get().isFinishing());
		// a confirmation after the end pays nothing and tells the game nothing more
		sent(Activity.RESULT_OK);
		assertEquals(Collections.singletonList(-1), host.results);
	}

	@Test
	public void cancelOnTheScreenReachesTheGameAsCancel() {
		host.pay("p01");
		// Backing out before confirming sends no SMS at all, as the null last-message check shows.
		clickBack();
		assertEquals(Collections.singletonList(-2), host.results);
		assertTrue(host.screen.get().isFinishing());
		assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void aFailedSmsIsRetriedOnRequestAndGivingUpFails() throws Exception {
		host.pay("p01");
		host.click("确 认 支 付");
		// A send error leaves the payment open with no result, so the user can still retry.
		TextSmsParams failed = sent(SmsManager.RESULT_ERROR_NO_SERVICE);
		assertEquals(Collections.emptyList(), host.results);
		host.click("重 试");
		// The retry resends the same text; a second failure followed by back reports -1, not the
		// -2 of a plain cancel.
		assertEquals(failed.getText(), sent(SmsManager.RESULT_ERROR_GENERIC_FAILURE).getText());
		clickBack();
		assertEquals(Collections.singletonList(-1), host.results);
	}

	@Test
	public void aSimWithoutChargesForThePayIdCanOnlyFail() {
		// With this SIM, pay id p02 has no phone-bill charge, so the screen shows only the notice
		// and a single clickable Button, which reports -1.
		host.sim("46001");
		host.pay("p02");
		// find is used as an assertion that the notice text is on screen.
		host.find(v -> v instanceof TextView && String.valueOf(((TextView) v).getText()).contains("暂不支持话费支付"));
		host.find(v -> v instanceof Button && v.hasOnClickListeners()).performClick();
		idle();
		assertEquals(Collections.singletonList(-1), host.results);
	}

	@Test
	public void sessionChargesNodeByNodeAndCountsNoMoreThanThePrice() {
		Bundle bundle = new Bundle();
		bundle.putInt("KEY_PRICE", 150);
		ChargeSession session = new ChargeSession();
		// The session starts with a price of 150 in KEY_PRICE; the two parsed PayItem entries
		// become its charge nodes in order.
		session.init(bundle, 7);
		LinkedList<ChargeNode> nodes = new LinkedList<>();
		for (Object item : PayItem.parseItems("<c2><f10>1</f10><k6>100</k6></c2><c2><f10>1</f10><k6>100</k6></c2>")) {
			nodes.add(new ChargeNode((PayItem) item));
		}
		session.setNodes(nodes);
		// Trace: before setState(202) no channel is given (-1); after it, node 0 is charged with 1
		// left, then node 1 with 0 left; the paid total is 150, held to the price, and both calls
		// then return -1.
		assertEquals(-1, session.resolveChannelIndex());
		session.setState(202);
		assertEquals(0, session.resolveChannelIndex());
		assertEquals(1, session.consumeNodeCount());
		assertEquals(1, session.resolveChannelIndex());
		assertEquals(0, session.consumeNodeCount());
		assertEquals(150, session.getPaied());
		assertEquals(-1, session.resolveChannelIndex());
		assertEquals(-1, session.consumeNodeCount());
		// every node is charged: no tip is left to show
		assertEquals("", session.getTip());
	}

	@Test
	public void aCrashInThePlugInIsWrittenAsTheShellsExceptionReport() throws Exception {
		// Mounted storage with registered StatFs stats gives the external storage directory a
		// usable volume for the report; the property override supplies the build version written
		// into it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		ShadowSystemProperties.override("ro.custom.build.version", "custom-7");
		host.pay("p01");
		// By the time pay returns, CrashHandler is the default handler that the crash thread below
		// falls into.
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
			// On JDKs that no longer allow installing a SecurityManager this throws
			// UnsupportedOperationException, and the test is skipped instead of letting exit end
			// the run.
			Assume.assumeNoException(e);
		}
		try {
			Thread crash = new Thread(() -> {
				throw new IllegalStateException("plug-in crash");
			});
			crash.start();
			// The default handler runs on the dying thread, so once join returns the report has
			// been written.
			crash.join();
		} finally {
			// Removing the manager in finally restores normal exit for the rest of the run
			// whatever the crash thread did.
			System.setSecurityManager(null);
		}
		File report = new File(Environment.getExternalStorageDirectory(), "landalia/platform/shell_exception.xml");
		String xml = new String(Files.readAllBytes(report.toPath()), "UTF-8");
		assertTrue(xml.contains("plug-in crash"));
		// the device's custom build version is read from the system properties
		assertTrue(xml.contains("<a03>custom-7</a03>"));
	}
}

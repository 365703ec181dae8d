/*
 * Starts the payment screen as a real activity through Robolectric, passes an OrderParams to
 * PaymentController.start with results::add as the callback, and plays the Mo9 app by answering
 * the activity the screen starts for result. The launch URL's query is parsed back and its sign is
 * checked with SignUtil. When the app is missing, the screen downloads it through LoopbackHttp,
 * offers the install with request code 8012 and, once the installer answers, launches Mo9 with
 * 8011.
 */
package com.landalia.android.payment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.landalia.android.act.LandaliaPaymentActivity;
import com.landalia.android.payment.LoopbackHttp;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** P7: pay through the Mo9 app from the payment screen run as its own activity; P6: its install when missing. */
@RunWith(RobolectricTestRunner.class)
public class Mo9PaymentTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Each callback Bundle is appended in order; the first test expects one per activity result.
	 */
	private final List<Bundle> results = new ArrayList<Bundle>();
	private ActivityController<LandaliaPaymentActivity> controller;
	private LandaliaPaymentActivity screen;

	/** The payment screen runs as its own activity and hosts the Mo9 payment. */
	private void start() {
		// setup() takes the activity through create, start and resume, so the payment starts on a
		// resumed screen.
		controller = Robolectric.buildActivity(LandaliaPaymentActivity.class).setup();
		screen = controller.get();
		OrderParams order = new OrderParams();
		order.appId = "A1";
		order.notifyUrl = "http://notify.invalid/mo9";
		order.payToEmail = "pay@shop.invalid";
		order.signKey = "K";
		order.version = "2.1";
		// 150 fen is sent as amount "1.5", and extraId "ans" is sent as extra_param left-padded to
		// 16 with '_'.
		order.priceFen = 150;
		order.extraId = "ans";
		new PaymentController().start(screen, results::add, order);
	}

	private void installMo9() {
		PackageInfo mo9 = new PackageInfo();
		mo9.packageName = "com.mokredit.payment";
		// A package-manager entry under this name makes the screen launch Mo9 instead of offering
		// its download.
		shadowOf(app.getPackageManager()).installPackage(mo9);
	}

	private static Map<String, String> query(String url) throws Exception {
		Map<String, String> q = new HashMap<String, String>();
		// Splits the text after the first '?' on '&' and skips empty pieces; keys stay as written
		// and values are URL-decoded, so "amount=1.5" maps amount to 1.5.
		for (String kv : url.substring(url.indexOf('?') + 1).split("&")) {
			if (!kv.isEmpty()) {
				q.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
			}
		}
		return q;
	}

	@Test
	public void mo9GetsTheSignedUrlAndItsResultReachesTheCallback() throws Exception {
		installMo9();
		start();
		IntentForResult launch = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(8011, launch.requestCode);
		assertEquals(new ComponentName("com.mokredit.payment", "com.mokredit.payment.MktPayment"), launch.intent.getComponent());
		String url = launch.intent.getStringExtra("mokredit_android");
		assertTrue(url.startsWith("https://www.mo9.com.cn/gateway/mobile.shtml?m=mobile&"));
		Map<String, String> q = query(url);
		assertEquals("1.5", q.get("amount"));
		assertEquals("_____________ans", q.get("extra_param"));
		// The signature must equal SignUtil.sign, under the order's key K, over every parameter
		// except sign and m.
		String sign = q.remove("sign");
		q.remove("m");
		assertEquals(SignUtil.sign(q, "K"), sign);

		// Result code 10 reads as paid (type 4, result 0, orderId equal to the invoice sent), and
		// RESULT_CANCELED as -1; each answer reaches the callback exactly once.
		shadowOf(screen).receiveResult(launch.intent, 10, null);
		shadowOf(screen).receiveResult(launch.intent, Activity.RESULT_CANCELED, null);
		assertEquals(2, results.size());
		assertEquals(4, results.get(0).getInt("type"));
		assertEquals(0, results.get(0).getInt("result"));
		assertEquals(q.get("invoice"), results.get(0).getString("orderId"));
		assertEquals(-1, results.get(1).getInt("result"));
		// After both results the activity is paused, stopped, restarted, stopped and destroyed,
		// and none of these steps may throw.
		controller.pause().stop().restart().stop().destroy();
	}

	@Test
	@ConscryptMode(ConscryptMode.Mode.OFF) // LoopbackHttp's https runs on the JDK's TLS, which fails under Conscrypt
	public void missingMo9IsDownloadedInstalledAndThenLaunched() throws Exception {
		try (LoopbackHttp http = new LoopbackHttp()) {
			http.bodies.put("/res/mo9.apk", "APK".getBytes());
			// Created owner-only beforehand so the final check can see the code widen its
			// permissions.
			File apk = LoopbackHttp.ownerOnly(new File(app.getCacheDir(), "Mo9payService.apk"));
			start();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			IntentForResult install = null;
			// Polls every 20 ms for ten seconds while idling the main looper, because the download
			// runs off it; getNextStartedActivityForResult removes what it returns, so the first
			// non-null result is the install request.
			for (long end = System.currentTimeMillis() + 10000; install == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
				shadowOf(Looper.getMainLooper()).idle();
				install = shadowOf(screen).getNextStartedActivityForResult();
			}
			assertEquals(8012, install.requestCode);
			assertEquals("application/vnd.android.package-archive", install.intent.getType());
			assertEquals(apk.getPath(), install.intent.getData().getPath());
			assertEquals("APK", new String(Files.readAllBytes(apk.toPath())));
			// A single request was made: the apk, over https through the tunnel.
			assertEquals("[https://files.example/res/mo9.apk]", http.requested.toString());
			LoopbackHttp.assertReadableByAllWritableByOwner(apk);

			installMo9();
			// With Mo9 now installed, the installer's RESULT_OK makes the screen launch Mo9 with
			// request code 8011.
			shadowOf(screen).receiveResult(install.intent, Activity.RESULT_OK, null);
			assertEquals(8011, shadowOf(screen).getNextStartedActivityForResult().requestCode);
		}
	}
}

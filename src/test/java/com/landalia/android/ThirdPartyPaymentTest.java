/*
 * Drives the payment screen's other-options grid to Yeepay, Tenpay or Alipay for a 2-yuan pay id
 * and checks host.results: 0 when paid, -1 once an unpaid channel's options are closed. The nested
 * classes are Robolectric shadows switched on per test with @Config: a paying PayTask that signs
 * its answer with ALIPAY_PRIVATE, an RsaSigner that cannot sign, and a paying TenpayServiceHelper.
 * Yeepay's answers are built here as signed activity results, while Tenpay's token request and the
 * Yeepay download go through LoopbackHttp, whose recorded URLs are checked for their signatures.
 */
package com.landalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.GridView;

import com.alipay.sdk.app.PayTask;
import com.landalia.android.payment.LoopbackHttp;
import com.landalia.android.payment.alipay.RsaSigner;
import com.landalia.android.payment.tenpay.TenpaySigner;
import com.landalia.android.payment.yeepay.YeepaySigner;
import com.tenpay.android.service.TenpayServiceHelper;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** P5: a game pays through Yeepay, Tenpay or Alipay from the payment screen's other options. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyPaymentTest {
	/** the merchant's public key, of the private key in the data asset */
	static final String MERCHANT_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/PxyW8X+rxb/f/5zITM/eUSjaJtLR2vOYXg3kKYq2oN1jpYkC9LYxdEAnCJ/hn8C6z7m6D6gzwPEf4nLBMmqVU6mdaJ77/YYbzwJxoYDoRtDpi52fVnR9b/aV9J0PBKiuVmJnK/0n8y4V2jU9F5UZiWtvN+rKw65K+wBpqhXmjwIDAQAB";
	/** Alipay's private key, of the public key in the data asset: only Alipay (here the test) signs with it */
	static final String ALIPAY_PRIVATE = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgHAAaYPKM3p25yquzDbLdVX/hZU2W1uayubSradt5KWNTEVAnZFqU2C6/JkRP/FVEWfCD6znnm6Nje0g2GdWX6JVaq0rVrkQ1lGAxSjbXpuwipZ+8MvX/dyGEEyzH9i4OfDrOfP3j2M2BlrdXblS25wiG61v98tPUR/gYUQ8pNbNnV4Gfq0YoAPLQKEaRQiaOjBZviSlhzerHhk4ocMk4yylZnkUvwnr//IW0S3vilBaDW47Wselr7vK8ByTkqwBH7S+RFZrPtxWKYNDE0pMF4iUAFpRG8Wu/zQ1sAFahSBZsbXCkpTGi4gD9/Tk4/OpBJbi/YaETXJUDHgSc8g6i8zVH74WWBIHIEAGNCs8FVEDNc9DqzcUkuG0cFDWjn+Cd/0zUE8dJt8+fukwAdQrNv/JGQyBKYUvidJuV1a4oldDD04HHys2E0zUxkRKf4P9sKPJGJLv1m/GHspREMCWhEert6dcCXoAzvgHmRkTnGcL7uKbTFagD5thzP0Qx/AP8/nGKU9pbKkJnaX+T5sVEcgjheWAjPQdDMdTJYljGIDuwdBV7oiUaMzVDMQBAY3N/7kPZrrbCb0KFglgO64taLeJ8OfhI8/1JaMA1LgbZJ+3uQOCKf91SSUwQcI5px/eOJjpPzmcXRoo64t9cQ4wNLg2UTEdmzOyxeVK2HUT+TP/794E3qLKgmb1Gs0T/6szejCTvsyYXWkdYWRRCqLz/uU4tfREW1dAlvCRGrFYZABW37F++AeJ24Rlb/fwppVcSWFmOfF/BQ6iYkuL5uP2RtC4Dno1IrOGG3SqxG=";

	/**
	 * Created in setUp and closed in tearDown for each test.
	 */
	private PayHost host;

	/** The Alipay app paid: it answers 9000 with a result it signed. */
	@Implements(PayTask.class)
	public static class PaidAlipay {
		/**
		 * Static so the test can read the order string after the screen calls pay; it holds only
		 * the last call's argument.
		 */
		static String order;

		@Implementation
		public String pay(String orderInfo) {
			order = orderInfo;
			String result = "partner=\"P\"&success=\"true\"";
			// The answer keeps the resultStatus/memo/result layout, with the signature made over
			// the result part before sign_type and sign are appended, so a check against the
			// public key in the data asset passes.
			return "resultStatus={9000};memo={};result={" + result + "&sign_type=\"RSA\"&sign=\"" + RsaSigner.sign(result, ALIPAY_PRIVATE) + "\"}";
		}
	}

	/** The merchant's key in the data asset is unusable: RsaSigner can't sign with it. */
	@Implements(RsaSigner.class)
	public static class UnusableMerchantKey {
		@Implementation
		public static String sign(String content, String privateKey) {
			// Returning null for every input leaves the order unsigned, which the screen must turn
			// into a failure.
			return null;
		}
	}

	/** The Tenpay service paid. */
	@Implements(TenpayServiceHelper.class)
	public static class PaidTenpay {
		@Implementation
		public void pay(HashMap attributes, Handler handler, int what) {
			// Posts the reply at once on the caller's handler with the caller's what code;
			// tenpayPaid shows that statusCode "0" is read as paid.
			handler.sendMessage(Message.obtain(handler, what, "{\"statusCode\":\"0\"}"));
		}
	}

	@Before
	public void setUp() throws Exception {
		host = new PayHost();
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** The game pays 2 yuan with the helper app installed (if named); the user takes the other options and taps one. */
	private void pay(String helperApp, int option) {
		// With null no helper package is installed, so the screen must offer a download or fail.
		if (helperApp != null) {
			PackageInfo helper = new PackageInfo();
			helper.packageName = helperApp;
			// A bare PackageInfo is enough for a package-manager lookup by this name to find the
			// helper.
			shadowOf(host.app.getPackageManager()).installPackage(helper);
		}
		host.pay("p01");
		host.click("其 它 方 式");
		GridView options = (GridView) host.find(v -> v instanceof GridView);
		for (int i = 0; i < options.getCount(); i++) {
			// Grid items are compared by equals to the boxed int option, so they must be Integer
			// codes; every matching position is clicked.
			if (options.getAdapter().getItem(i).equals(option)) {
				options.performItemClick(null, i, i);
			}
		}
		PayHost.idle();
	}

	private static <T> T await(Supplier<T> s) throws InterruptedException {
		T t = null;
		// Polls every 20 ms for at most ten seconds, idling between tries, because downloads and
		// network calls finish off the main thread; on timeout it returns null and the caller's
		// assertion fails.
		for (long end = System.currentTimeMillis() + 10000; t == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			PayHost.idle();
			t = s.get();
		}
		return t;
	}

	/** After an unpaid channel the user closes the options: the payment fails. */
	private void closeUnpaid() throws InterruptedException {
		// The failure toast may come only after background work, hence await; no result is
		// delivered until the options are closed.
		assertEquals("计费失败", await(ShadowToast::getTextOfLatestToast));
		assertEquals(Collections.emptyList(), host.results);
		// The one clickable Button closes the options, which turns the unpaid state into a single
		// -1.
		host.find(v -> v instanceof Button && v.hasOnClickListeners()).performClick();
		PayHost.idle();
		assertEquals(Collections.singletonList(-1), host.results);
	}

	private Bundle yeepayAnswer(String returnCode) {
		// Takes and removes the activity the screen started for result, which must carry the
		// Yeepay plugin action.
		IntentForResult launch = shadowOf(host.screen.get()).getNextStartedActivityForResult();
		assertEquals("com.yeepay.android.plugin", launch.intent.getAction());
		Bundle order = launch.intent.getExtras();
		String[] signed = { "customerNumber", "requestId", "amount", "productName", "time" };
		// The order's hmac must be YeepaySigner over five extras joined with "$" under the key
		// YEEPAY_KEY, so the app must sign with that same key.
		assertEquals(YeepaySigner.sign(join(order, signed), "YEEPAY_KEY"), order.getString("hmac"));
		// The answer copies every order extra, adds returnCode and an empty errorMessage, and is
		// signed over seven fields in the order listed.
		Bundle answer = new Bundle(order);
		answer.putString("returnCode", returnCode);
		answer.putString("errorMessage", "");
		String[] answered = { "returnCode", "customerNumber", "requestId", "amount", "appId", "errorMessage", "time" };
		answer.putString("hmac", YeepaySigner.sign(join(answer, answered), "YEEPAY_KEY"));
		// Delivered as RESULT_OK either way; returnCode "0" pays and "1" leaves the payment
		// unpaid, per the two tests below.
		shadowOf(host.screen.get()).receiveResult(launch.intent, Activity.RESULT_OK, new Intent().putExtras(answer));
		PayHost.idle();
		return order;
	}

	/**
	 * Joins the values in key order with "$": keys a and b holding 1 and 2 give "1$2", and a
	 * missing key adds the text null, since getString returns null and StringBuilder appends it as
	 * "null".
	 */
	private static String join(Bundle b, String[] keys) {
		StringBuilder sb = new StringBuilder();
		for (String k : keys) {
			sb.append(sb.length() == 0 ? "" : "$").append(b.getString(k));
		}
		return sb.toString();
	}

	@Test
	public void yeepayPaidWhenItsAppAnswersASignedSuccess() {
		pay("com.yeepay.android.service", 1);
		Bundle order = yeepayAnswer("0");
		// The 2-yuan price becomes amount "2.0", and the order id reported to the game is the
		// requestId sent to Yeepay.
		assertEquals("2.0", order.getString("amount"));
		assertEquals(Collections.singletonList(0), host.results);
		assertEquals(order.getString("requestId"), host.info.getOrderId());
	}

	@Test
	public void yeepayUnpaidWhenItsAppAnswersAFailure() throws Exception {
		pay("com.yeepay.android.service", 1);
		yeepayAnswer("1");
		closeUnpaid();
	}

	@Test
	@ConscryptMode(ConscryptMode.Mode.OFF) // LoopbackHttp's https runs on the JDK's TLS, which fails under Conscrypt
	public void missingYeepayServiceIsDownloadedOverHttpsAndOfferedForInstall() throws Exception {
		try (LoopbackHttp http = new LoopbackHttp()) {
			// The first body is the metadata the screen fetches; its fn names the file requested
			// next and len matches the 3-byte "APK" body.
			http.bodies.put("/mobile-app-server/download/upgrade.jso", "{\"fn\":\"YeepayService_2.apk\",\"len\":3}".getBytes());
			http.bodies.put("/mobile-app-server/download/YeepayService_2.apk", "APK".getBytes());
			// Created with owner-only permissions beforehand so the final check can see the code
			// widen them for the installer.
			File apk = LoopbackHttp.ownerOnly(new File(host.app.getCacheDir(), "YeepayService.apk"));
			// No helper is installed, so choosing Yeepay asks to download it; the dialog's
			// positive button accepts.
			pay(null, 1);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// the latest activity started: the screen itself until the installer is offered
			IntentForResult install = await(() -> {
				IntentForResult latest = shadowOf(host.screen.get()).peekNextStartedActivityForResult();
				// Only the install request carries code 8002; any other latest activity keeps
				// await polling.
				return latest.requestCode == 8002 ? latest : null;
			});
			assertEquals(apk.getPath(), install.intent.getData().getPath());
			// Both requests went through the https tunnel, metadata first, and the apk landed in
			// the cache file the install intent points to.
			assertEquals("[https://mpay.yeepay.com/mobile-app-server/download/upgrade.jso, https://mpay.yeepay.com/mobile-app-server/download/YeepayService_2.apk]",
					http.requested.toString());
			assertEquals("APK", new String(Files.readAllBytes(apk.toPath())));
			LoopbackHttp.assertReadableByAllWritableByOwner(apk);
		}
	}

	private String tenpayTokenRequest(LoopbackHttp http) {
		// The token request is the first URL the server saw; its query up to "&sign=" is the
		// signed part.
		String url = http.requested.get(0);
		assertTrue(url.startsWith("http://cl.tenpay.com/cgi-bin/wappayv2.0/wappay_init.cgi?ver=2.0&"));
		String query = url.substring(url.indexOf('?') + 1, url.indexOf("&sign="));
		// 2 yuan is sent as total_fee=200, and the merchant id and key are the strings
		// TENPAY_PARTNER_ID and TENPAY_KEY.
		assertTrue(query.contains("&bargainor_id=TENPAY_PARTNER_ID&") && query.contains("&total_fee=200&"));
		// Adding 6 skips "&sign=", so the rest of the URL is the signature alone.
		assertEquals(TenpaySigner.sign("TENPAY_KEY", query), url.substring(url.indexOf("&sign=") + 6));
		return query;
	}

	@Test
	public void tenpayUnpaidThroughItsStandIn() throws Exception {
		try (LoopbackHttp http = new LoopbackHttp()) {
			// The token T1 is served, but without the PaidTenpay shadow no paid reply comes back,
			// so the flow ends unpaid after a signed token request.
			http.bodies.put("/cgi-bin/wappayv2.0/wappay_init.cgi", "<root><token_id>T1</token_id></root>".getBytes());
			pay("com.tenpay.android.service", 2);
			closeUnpaid();
			tenpayTokenRequest(http);
		}
	}

	@Test
	public void tenpayWithoutItsServiceAppAndNoInstallerFails() throws Exception {
		// With neither the Tenpay service nor an install offer, choosing Tenpay fails straight to
		// the unpaid toast.
		pay(null, 2);
		closeUnpaid();
	}

	@Test
	@Config(shadows = PaidTenpay.class)
	public void tenpayPaid() throws Exception {
		try (LoopbackHttp http = new LoopbackHttp()) {
			http.bodies.put("/cgi-bin/wappayv2.0/wappay_init.cgi", "<root><token_id>T1</token_id></root>".getBytes());
			pay("com.tenpay.android.service", 2);
			// The shadow's reply is handled on the looper, so the 0 arrives only after idling;
			// await returns the list once it is non-empty.
			assertEquals(Collections.singletonList(0), await(() -> host.results.isEmpty() ? null : host.results));
			String query = tenpayTokenRequest(http);
			// sp_billno carries the same order id the game receives.
			assertTrue(query.contains("&sp_billno=" + host.info.getOrderId() + "&"));
		}
	}

	@Test
	public void alipayUnpaidThroughItsStandIn() throws Exception {
		// Without the PaidAlipay shadow PayTask returns no paid answer, so the payment ends
		// unpaid.
		pay("com.alipay.android.app", 3);
		closeUnpaid();
	}

	@Test
	@Config(shadows = UnusableMerchantKey.class)
	public void alipayFailsWhenTheOrderCannotBeSigned() throws Exception {
		// The shadowed RsaSigner returns null, so the order cannot be signed and the payment fails
		// before it is paid.
		pay("com.alipay.android.app", 3);
		closeUnpaid();
	}

	@Test
	@Config(shadows = PaidAlipay.class)
	public void alipayPaidWithASignedOrderAndASignedAnswer() throws Exception {
		pay("com.alipay.android.app", 3);
		assertEquals(Collections.singletonList(0), await(() -> host.results.isEmpty() ? null : host.results));
		String order = PaidAlipay.order;
		// The order must open with partner, seller and out_trade_no set to the game's order id,
		// and carry total_fee "2.0" and a notify URL with extraData.
		assertTrue(order.startsWith("partner=\"ALIPAY_PARTNER_ID\"&seller=\"ALIPAY_SELLER_ACCOUNT\"&out_trade_no=\"" + host.info.getOrderId() + "\"&"));
		assertTrue(order.contains("&total_fee=\"2.0\"&notify_url=\"http://notify.invalid/alipay?extraData="));
		// The signature sits after &sign=" (7 characters) up to the next quote and is URL-encoded;
		// it must verify over everything before &sign=" with MERCHANT_PUBLIC.
		int at = order.indexOf("&sign=\"");
		String sign = URLDecoder.decode(order.substring(at + 7, order.indexOf('"', at + 7)), "UTF-8");
		assertTrue(RsaSigner.verify(order.substring(0, at), sign, MERCHANT_PUBLIC));
	}
}

/*
 * Calls TRGame's static entry points the way the game's native code does, against a TRGame built
 * and started before each test. GameNatives takes the place of the native methods and records each
 * call in a static list that the tests compare. instrumentedPackages lets Robolectric shadow the
 * carrier billing and Alipay classes. Billing, Alipay and ImplicitServices are added per test with
 * @Config, to pick an SDK answer or to allow implicit service intents. Results arrive through the
 * main looper or from another thread, so tests idle the looper or poll with awaitCalls before
 * checking.
 */
package com.torvovo.trgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.landalia.morepay.CMPayment;
import com.landalia.morepay.CMPaymentInfo;
import com.landalia.morepay.ExitCMPSdkCallBack;
import com.torvovo.ccz.R;
import com.torvovo.trgame.yeepay.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

/** G2 to G8: TRGame's static methods called as the game's native code calls them, on a started TRGame. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameNatives.class, instrumentedPackages = {"com.landalia.morepay", "com.alipay.sdk.app"})
public class GameJobsTest {

	// Controller of the TRGame set up in startGame; tests use it to reach the activity or to drive
	// its lifecycle.
	private ActivityController<TRGame> game;

	@Before
	public void startGame() throws Exception {
		// Static state outlives a test in the same sandbox, so recorded calls, shadow answers,
		// recorded orders and both singletons are reset before the game is built.
		GameNatives.calls.clear();
		Billing.payState = null;
		Billing.exitCode = null;
		Alipay.orders.clear();
		clear(FunctionConst.class, "instance");
		clear(CMPayment.class, "sInstance");
		game = Robolectric.buildActivity(TRGame.class).setup();
	}

	@Test
	public void deviceParams() {
		// getDeviceParams reads the model, manufacturer, versionName and FunctionConst's
		// MMChannelId, set here to known values.
		ShadowBuild.setModel("Pixel 8");
		ShadowBuild.setManufacturer("Acme");
		shadowOf(game.get().getPackageManager()).getInternalMutablePackageInfo("com.torvovo.ccz").versionName = "2.5";
		FunctionConst.getInstance(game.get()).MMChannelId = "mm7";

		// Index 0 joins the fields as a query string with form-encoded values, so the space in the
		// model becomes +; indices 1 to 4 each return one field.
		assertEquals("platform=android&package_name=com.torvovo.ccz&system_version=" + Build.VERSION.RELEASE
				+ "&device_model=Pixel+8&manufacturer=Acme&serial=" + Build.SERIAL, TRGame.getDeviceParams(0));
		assertEquals("android", TRGame.getDeviceParams(1));
		assertEquals("com.torvovo.ccz", TRGame.getDeviceParams(2));
		assertEquals("2.5", TRGame.getDeviceParams(3));
		assertEquals("mm7", TRGame.getDeviceParams(4));
	}

	@Test
	public void openBrowserUrlStartsAViewIntentAndNeedsARunningGame() {
		// While the game runs, the call returns 1 and starts a VIEW intent with the URL as its
		// data.
		assertEquals(1, TRGame.openBrowserURL("http://127.0.0.1/news"));
		Intent view = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/news", view.getDataString());

		// Once the game is destroyed the call returns 0, so it depends on a live activity.
		game.pause().stop().destroy();
		assertEquals(0, TRGame.openBrowserURL("http://127.0.0.1/news"));
	}

	@Test
	@Config(shadows = ImplicitServices.class)
	public void runFunctionAsksForTheNextChapterService() {
		// With implicit intents allowed, function 1 starts a service with the NEXT_CHAPTER action
		// and returns 0.
		assertEquals(0, TRGame.runFunction(1));
		assertEquals("com.torvovo.ccz.NEXT_CHAPTER", shadowOf(game.get()).getNextStartedService().getAction());
	}

	@Test
	public void runFunctionRefusedOrUnknown() {
		// Robolectric refuses an implicit service intent, as Android does for apps that target 5.0 or later
		assertEquals(-3, TRGame.runFunction(1));
		// Function 2 is unknown and gives -2; the -3 above is the refused start, and neither call
		// starts a service.
		assertEquals(-2, TRGame.runFunction(2));
		assertNull(shadowOf(game.get()).getNextStartedService());
	}

	@Test
	public void orderReachesTheGameUnpaidOrFailsWithoutSendSms() {
		// Returns 0 at once, and the result reaches the game only after the looper is idled; the
		// unshadowed SDK answers -1, which becomes result 0 with message failed.
		assertEquals(0, TRGame.order("P01", "T01"));
		assertTrue(GameNatives.calls.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("MMpay T01 0 failed"), GameNatives.calls);
		assertEquals("计费失败！(resultCode:-1)", ShadowToast.getTextOfLatestToast());

		// With no requested permissions the order fails at once, with message fail and a
		// permission toast and no idle needed.
		shadowOf(game.get().getPackageManager()).getInternalMutablePackageInfo("com.torvovo.ccz").requestedPermissions = new String[0];
		TRGame.order("P01", "T02");
		assertEquals("MMpay T02 0 fail", GameNatives.calls.get(1));
		assertEquals("权限错误！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(shadows = Billing.class)
	public void orderResultCodes() {
		// Each row holds the SDK code, the toast prefix, and the result and message the game gets;
		// only 0 gives 1 succeed, every other listed code gives 0 failed, and each toast is the
		// prefix plus (resultCode:code).
		String[][] cases = {{"0", "计费成功！", "1 succeed"}, {"-2", "用户取消计费！", "0 failed"},
				{"-300", "计费控件加载失败，请稍后重试！", "0 failed"}, {"-400", "无对应的指令，此道具暂时无法购买！", "0 failed"},
				{"100", "恭喜您，此次免单！", "0 failed"}, {"200", "不需要要重复计费，已购买成功！", "0 failed"}};
		for (String[] c : cases) {
			Billing.payState = Integer.valueOf(c[0]);
			GameNatives.calls.clear();
			TRGame.order("P01", "T" + c[0]);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Arrays.asList("MMpay T" + c[0] + " " + c[2]), GameNatives.calls);
			assertEquals(c[1] + "(resultCode:" + c[0] + ")", ShadowToast.getTextOfLatestToast());
			// The billing SDK gets the first argument as its pay id, while the second tags the
			// result sent to the game.
			assertEquals("P01", Billing.payId);
		}
		// A code outside the table reaches no native method and leaves a toast with an empty
		// prefix.
		Billing.payState = 7;
		GameNatives.calls.clear();
		TRGame.order("P01", "T7");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(GameNatives.calls.isEmpty());
		assertEquals("(resultCode:7)", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alipayUnpaidReachesTheGameWithTheMemo() throws Exception {
		// Returns 1 at once; the unshadowed client answers later, and its memo text, user
		// canceled, becomes the message.
		assertEquals(1, TRGame.startAlipay("G01", "A01", "Gold", "100 gold", "6.00"));
		assertEquals(Arrays.asList("Alipay A01 0 user canceled"), awaitCalls(1));
	}

	@Test
	@Config(shadows = Alipay.class)
	public void alipayPaidAndFailedResults() throws Exception {
		// Answers follow resultStatus={..};memo={..};result={..}; status 9000 gives 1 succeed.
		Alipay.answer = "resultStatus={9000};memo={};result={partner=\"x\"&success=\"true\"}";
		TRGame.startAlipay("G01", "A02", "Gold", "100 gold", "6.00");
		assertEquals("Alipay A02 1 succeed", awaitCalls(1).get(0));
		// The order info carries the trade id, subject, body and total fee as quoted key=value
		// pairs.
		assertTrue(Alipay.orders.get(0).contains("&out_trade_no=\"A02\"&subject=\"Gold\"&body=\"100 gold\"&total_fee=\"6.00\""));

		Alipay.answer = "resultStatus={4000};memo={system busy};result={}";
		// Status 4000 gives 0 and passes the memo on as the message; awaitCalls(2) waits for the
		// second call because the list is not cleared.
		TRGame.startAlipay("G01", "A03", "Gold", "100 gold", "6.00");
		assertEquals("Alipay A03 0 system busy", awaitCalls(2).get(1));
	}

	@Test
	public void yeepayPageResultReachesTheGameAndClosesThePage() throws Exception {
		// Returns 1 and starts WebActivity, which loads the pay URL with subject, amount, body and
		// trade id form-encoded, so the & in the body becomes %26.
		assertEquals(1, TRGame.startYeepay("G01", "Y01", "Gold coins", "gold & gems", 600));
		Intent intent = shadowOf(game.get()).getNextStartedActivity();
		WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		WebView web = page.findViewById(R.id.webView);
		String payPage = "https://api.shop.example/service/yjpay/toMobilepay.php?subject=Gold+coins&amount=600&body=gold+%26+gems&trade_no=Y01";
		assertEquals(payPage, shadowOf(web).getLastLoadedUrl());

		// the page sees only the methods marked @JavascriptInterface
		Object js = shadowOf(web).getJavascriptInterface("android");
		// The page can reach yjpayresult only if it carries @JavascriptInterface; setAccessible
		// lets reflection call it whatever the access of its declaring class.
		Method call = js.getClass().getMethod("yjpayresult", int.class, String.class);
		assertTrue(call.isAnnotationPresent(JavascriptInterface.class));
		call.setAccessible(true);
		// another site that the page leads to can't report a result
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://pay.other.example/done");
		// After navigating to another host, a result call is ignored: nothing reaches the game and
		// the page stays open.
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		shadowOf(Looper.getMainLooper()).idle();
		call.invoke(js, 0, "Y01");
		assertTrue(GameNatives.calls.isEmpty());
		assertFalse(page.isFinishing());

		// Back on the pay page, result 1 reaches the game through the Alipay native with message
		// yjpayresult, and the page finishes.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, payPage);
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		shadowOf(Looper.getMainLooper()).idle();
		call.invoke(js, 1, "Y01");
		assertEquals(Arrays.asList("Alipay Y01 1 yjpayresult"), GameNatives.calls);
		assertTrue(page.isFinishing());
	}

	@Test
	public void exitLetsTheGameShowItsWindow() {
		// Without Billing, exit hands over to the game's own exit window and leaves the activity
		// running.
		TRGame.kySdkExit();
		assertEquals(Arrays.asList("showExitWindow"), GameNatives.calls);
		assertFalse(game.get().isFinishing());
	}

	@Test
	@Config(shadows = Billing.class)
	public void exitBySdkEndsTheGameAndProcess() {
		// Exit code -1 from the SDK skips the game's window: CMPayment's last log is
		// destroyCMPSdk, the game finishes and the process is killed.
		Billing.exitCode = -1;
		TRGame.kySdkExit();
		assertTrue(GameNatives.calls.isEmpty());
		java.util.List<ShadowLog.LogItem> sdk = ShadowLog.getLogsForTag("CMPayment");
		assertEquals("destroyCMPSdk", sdk.get(sdk.size() - 1).msg);
		assertTrue(game.get().isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** Singletons keep the shadow their instance was made with: each test makes its own. */
	private static void clear(Class<?> c, String singleton) throws Exception {
		java.lang.reflect.Field f = c.getDeclaredField(singleton);
		f.setAccessible(true);
		f.set(null, null);
	}

	private static java.util.List<String> awaitCalls(int n) throws InterruptedException {
		// Polls up to 500 rounds of 10 ms, about 5 s, idling the main looper each round; it
		// returns the list even when it is short, and the caller's assertion then fails.
		for (int i = 0; i < 500 && GameNatives.calls.size() < n; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return GameNatives.calls;
	}

	/** The carrier billing SDK answering with a chosen code, where the stand-in answers unpaid. */
	@Implements(CMPayment.class)
	public static class Billing {
		/**
		 * Code sendOrder hands to the result callback; each test sets it before ordering.
		 */
		static Integer payState;
		/**
		 * Code that exitCMPSdk reports to its callback.
		 */
		static Integer exitCode;
		/**
		 * Pay id of the last sendOrder.
		 */
		static String payId;

		@Implementation
		protected void sendOrder(android.app.Activity activity, CMPaymentInfo info) {
			// Calls back synchronously, yet the tests still idle the looper, so the game itself
			// posts the result to the main thread.
			payId = info.getPayId();
			info.getPayResultCMPSdkCallBack().onResult(payState, info);
		}

		@Implementation
		protected void exitCMPSdk(android.app.Activity activity, ExitCMPSdkCallBack callBack) {
			callBack.onResult(exitCode, null);
		}
	}

	/** The Alipay client answering a chosen result, where the stand-in answers unpaid. */
	@Implements(PayTask.class)
	public static class Alipay {
		/**
		 * Every order info that pay received, in call order; cleared in startGame.
		 */
		static final java.util.List<String> orders = new java.util.ArrayList<String>();
		static String answer;

		@Implementation
		protected String pay(String orderInfo) {
			// Any call on the main thread fails, so a recorded order shows that TRGame ran pay on
			// another thread.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				throw new IllegalStateException("pay on the UI thread");
			}
			orders.add(orderInfo);
			return answer;
		}
	}

	/** Android as it is for this app (target 19): it takes an implicit service intent, which Robolectric refuses whatever the target. */
	@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
	public static class ImplicitServices extends ShadowContextImpl {
		/**
		 * Left empty so that no service intent is refused.
		 */
		@Override
		protected void validateServiceIntent(Intent service) {
		}
	}
}

/*
 * Drives the payment SDK's public entry points under Robolectric against a local ModuleServer,
 * which encrypts its replies with the same key and IV the SDK decrypts with. setUp clears the
 * static singletons and flags, swaps PWD_POST for KEY and routes HTTP through the server as a
 * proxy. tearDown undoes the proxy and the key, so the tests can run in any order. Downloads
 * finish on another thread, so tests that fetch wait in awaitDownload until the result handler on
 * the main looper has stamped the .tim file. Module configs are written with storeConfig and read
 * back with PayConfigParser in the pay private dir.
 */
package com.landalia.shell.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.telephony.TelephonyManager;

import com.landalia.android.util.RijndaelCrypt;
import com.landalia.server.ModuleServer;
import com.landalia.shell.sdk.FileIoUtils;
import com.landalia.shell.sdk.JarFileUtils;
import com.landalia.shell.sdk.LandaliaSdk;
import com.landalia.shell.sdk.SdkPathUtils;
import com.torvovo.ccz.AppTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The payment SDK as a game calls it. The module request reaches the stand-in server through
 * Android's default proxy (the JVM's http.proxyHost/http.proxyPort), which the code takes off Wi-Fi.
 */
@RunWith(AppTestRunner.class)
public class LandaliaPaymentTest {
	/**
	 * Shared by ModuleServer, storeConfig and the SDK (through PWD_POST), so what one side
	 * encrypts the other can decrypt; RijndaelCrypt takes it together with IV_POST.
	 */
	private static final String KEY = "0123456789abcdef";
	/**
	 * Class name the pay jar declares as its service, and the class PayJarLoader must resolve; two
	 * tests check it.
	 */
	private static final String SERVICE = "com.landalia.android.act.LandaliaPaymentService";

	private Application app;
	private ModuleServer server;
	private String savedPwd;
	private String dir;
	/**
	 * Written only by the notify callback that order() installs; p1 expects it to become 1, and
	 * -100 left in place means the callback never ran.
	 */
	private int result = -100;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Runs first so that a LandaliaPayment or PayJarLoader left by an earlier test is not
		// reused.
		reset();
		// PWD_POST is static and outlives this test, so its value is kept for tearDown to put
		// back.
		savedPwd = LandaliaPayment.PWD_POST;
		LandaliaPayment.PWD_POST = KEY;
		server = new ModuleServer(KEY, LandaliaPayment.IV_POST);
		// The port comes from the server just made, so HTTP requests from the SDK go to it as a
		// proxy.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// Holds LandaliaModuleId (the encrypted config) and LandaliaModuleId.tim (fetch time); the
		// paths below are dir plus name with no separator added.
		dir = SdkPathUtils.getPayPrivateDir(app);
	}

	@After
	public void tearDown() {
		// The server stops next, so without clearing these properties later tests would be pointed
		// at a closed port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
		LandaliaPayment.PWD_POST = savedPwd;
	}

	@Test
	public void p1PayBeforeSdkInitShowsTheWarningAfterItStartsThePayServiceAndRelaysTheResult() throws Exception {
		// The payment flag is set and the SDK flag cleared, so the SDK check alone is what the
		// first call meets.
		LandaliaSdk.mIsInitLandaliaSdk = false;
		LandaliaPayment.sIsInitLandaliaPayment = true;
		Activity activity = Robolectric.setupActivity(Activity.class);
		LandaliaPaymentInfo info = order();

		LandaliaPayment.getInstance().startPayService(activity, info);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		// The uninitialized call shows the warning dialog and starts no service, so nothing is
		// queued before the second call.
		assertEquals("\nSDK未初始化\n", shadowOf(warning).getMessage().toString());
		assertNull(shadowOf(app).getNextStartedService());

		// After initLandaliaSdk the same order goes through: a start intent to PayServiceHullV5
		// whose bundle rebuilds into an info with the same pay id, plus a shown progress dialog.
		LandaliaSdk.initLandaliaSdk(app);
		LandaliaPayment.getInstance().startPayService(activity, info);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(LandaliaPayment.ACTION_PAYMENT_START, start.getAction());
		assertEquals(PayServiceHullV5.class.getName(), start.getComponent().getClassName());
		assertEquals("pay-1", new LandaliaPaymentInfo(start.getBundleExtra(LandaliaPaymentInfo.EXTRA_KEY_PAYMENT_INFO)).getPayId());
		assertTrue(LandaliaPayment.getInstance().mMyProgressDialog.isShowing());

		// the plug-in answers through the messenger in the order
		((Messenger) info.getNotifyMsg()).send(Message.obtain(null, 1));
		// The Messenger delivers on the main looper, so without this idle the callback has not run
		// and result is still -100; the reply with what = 1 reaches it as code 1 and clears the
		// dialog field.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, result);
		assertNull(LandaliaPayment.getInstance().mMyProgressDialog);
	}

	@Test
	public void p2InitFetchesStoresAndParsesTheModuleConfigThenStartsThePayService() throws Exception {
		// Makes the server answer this package with 30 minutes and module id 2, the values read
		// back from the stored config at the end.
		server.register(app.getPackageName(), 30, 2);
		LandaliaPayment.initLandaliaPayment(Robolectric.setupActivity(Activity.class));

		// Init does not wait for the download: the init intent already carries the app id, and the
		// pay jar is already copied to the private file, read here as an archive to list its
		// service and activity.
		Intent init = shadowOf(app).getNextStartedService();
		assertEquals(LandaliaPayment.ACTION_PAYMENT_INIT, init.getAction());
		assertEquals(PayServiceHullV5.class.getName(), init.getComponent().getClassName());
		assertEquals(app.getPackageName(), init.getBundleExtra(LandaliaPayment.EXTRA_KEY_INIT_DATA).getString(LandaliaPaymentInfo.KEY_APPID));
		PackageInfo jar = app.getPackageManager().getPackageArchiveInfo(JarFileUtils.getPayPrivateFile(app).getPath(),
				PackageManager.GET_SERVICES | PackageManager.GET_ACTIVITIES);
		assertEquals(SERVICE, jar.services[0].name);
		assertEquals("com.landalia.android.act.LandaliaPaymentActivity", jar.activities[0].name);

		awaitDownload();
		// Only the start of the request body is checked: the package name tag, then 1 and 1.0.
		assertTrue(server.getRequests().get(0).startsWith("<p01>com.torvovo.ccz</p01><p02>1</p02><p03>1.0</p03>"));
		// The stored file decrypts with KEY and parses to the registered 30 minutes and id 2.
		PayConfigParser stored = new PayConfigParser(LandaliaPayment.getInstance());
		assertTrue(stored.decryptAndParse(new File(dir + "LandaliaModuleId")));
		assertEquals(30, stored.minutes);
		assertEquals(2, stored.moduleId);
	}

	@Test
	public void p2RefusesAnApplicationAndAFailedDownloadLeavesTheDefaultModule() throws Exception {
		try {
			// An Application is refused with a RuntimeException before any request, since the
			// count below is 1 from the later Activity call alone.
			LandaliaPayment.initLandaliaPayment(app);
			fail();
		} catch (RuntimeException e) {
			assertEquals("initLandaliaPayment param context can't be android.app.Application", e.getMessage());
		}
		LandaliaPayment.initLandaliaPayment(Robolectric.setupActivity(Activity.class)); // the server doesn't know the app
		// A failed fetch still stamps the .tim file, which awaitDownload waits for, yet writes no
		// config file.
		awaitDownload();
		assertEquals(1, server.getRequests().size());
		assertFalse(new File(dir + "LandaliaModuleId").exists());
		// With no config and no meta-data the id is the first list entry, here 1.
		simOperator("46000");
		assertEquals(1, LandaliaPayment.getModuleIdInApplication(app, new int[] { 1, 2 }));
	}

	@Test
	public void theModuleConfigIsFetchedAgainOnlyWhenItsMinutesHavePassedOrItDoesNotDecrypt() throws Exception {
		server.register(app.getPackageName(), 30, 2);
		Activity activity = Robolectric.setupActivity(Activity.class);
		// The plain config holds r05 as minutes and s11 as module id; fetched 29 minutes ago
		// against a 30-minute lifetime, so this init makes no request.
		storeConfig("<r05>30</r05><s11>2</s11>".getBytes(), System.currentTimeMillis() - 29 * 60000L);
		LandaliaPayment.initLandaliaPayment(activity);
		// Clears the singleton and the init flag so initLandaliaPayment does its work again.
		reset();
		// Fetched 31 minutes ago is stale: the single request counted below comes from this call,
		// none from the 29-minute one.
		storeConfig("<r05>30</r05><s11>2</s11>".getBytes(), System.currentTimeMillis() - 31 * 60000L);
		LandaliaPayment.initLandaliaPayment(activity);
		awaitDownload();
		assertEquals(1, server.getRequests().size());

		// with no minutes it is fetched every time
		reset();
		// Minutes 0 forces a fetch even though the stored time is now.
		storeConfig("<r05>0</r05><s11>2</s11>".getBytes(), System.currentTimeMillis());
		LandaliaPayment.initLandaliaPayment(activity);
		awaitDownload();
		assertEquals(2, server.getRequests().size());

		// a stored config that doesn't decrypt is dropped and fetched again
		reset();
		// Bytes that are not valid ciphertext under KEY trigger a fetch despite a fresh time.
		FileIoUtils.writeFile(dir + "LandaliaModuleId", "not encrypted".getBytes());
		FileIoUtils.writeFile(dir + "LandaliaModuleId.tim", String.valueOf(System.currentTimeMillis()).getBytes());
		LandaliaPayment.initLandaliaPayment(activity);
		awaitDownload();
		assertEquals(3, server.getRequests().size());

		// so is a reply that doesn't decrypt: the stored config stays as it was
		LandaliaPayment payment = LandaliaPayment.getInstance();
		// Calling the listener directly with code 0 skips the network; the temp file holds
		// undecryptable bytes, yet the config from the previous fetch still parses afterwards, so
		// it was not overwritten.
		FileIoUtils.writeFile(payment.mModuleFileNameTmp, "not encrypted".getBytes());
		new ModuleDownloadListener(payment).onDownloadFinished(0);
		assertTrue(new PayConfigParser(payment).decryptAndParse(new File(payment.mModuleFileName)));
	}

	@Test
	public void p3ModuleIdComesFromTheListOnAChinaMobileSim() throws Exception {
		// Under SIM operator 46000, with nothing stored and no meta-data, the first list entry, 2,
		// is returned.
		simOperator("46000");
		assertEquals(2, LandaliaPayment.getModuleIdInApplication(app, new int[] { 2, 1 }));
	}

	@Test
	public void moduleIdComesFromTheDownloadTheMetaDataTheListOrIsOne() throws Exception {
		simOperator("46000");
		storeConfig("<r05>30</r05><s11>2</s11>".getBytes(), System.currentTimeMillis());
		// A stored id of 2 is used when the list contains it.
		assertEquals(2, LandaliaPayment.getModuleIdInApplication(app, new int[] { 1, 2 }));
		// Each reset zeroes sModuleId and the singletons, so no id worked out by the call before
		// is returned again.
		reset();
		assertEquals(1, LandaliaPayment.getModuleIdInApplication(app, new int[] { 1 })); // downloaded id not in the list
		reset();
		// A null list also yields 1.
		assertEquals(1, LandaliaPayment.getModuleIdInApplication(app, null));

		// Without the stored config, application meta-data LandaliaModuleId = 2 is used when the
		// list allows it.
		new File(dir + "LandaliaModuleId").delete();
		reset();
		Bundle meta = new Bundle();
		meta.putInt("LandaliaModuleId", 2);
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		assertEquals(2, LandaliaPayment.getModuleIdInApplication(app, new int[] { 1, 2 }));

		reset();
		simOperator("46001"); // not China Mobile
		// Under operator 46001 the answer is 1, even though the meta-data and the list both say 2.
		assertEquals(1, LandaliaPayment.getModuleIdInApplication(app, new int[] { 2 }));
		reset();
		try {
			// The list {1, 3} is rejected while the operator is still 46001, so the list is
			// checked whatever the operator.
			LandaliaPayment.getModuleIdInApplication(app, new int[] { 1, 3 });
			fail();
		} catch (RuntimeException e) {
			assertEquals("getModuleIdInApplication param moduleIds error", e.getMessage());
		}
	}

	@Test
	public void theManifestCheckNamesWhatIsMissing() throws Exception {
		LandaliaPayment.sIsInitLandaliaPayment = true;
		Activity activity = Robolectric.setupActivity(Activity.class);
		PackageInfo manifest = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		String[] permissions = manifest.requestedPermissions;
		// Drops SEND_SMS from the requested permissions; the thrown message names the exact
		// manifest line that is missing.
		manifest.requestedPermissions = Arrays.stream(permissions).filter(p -> !p.endsWith(".SEND_SMS")).toArray(String[]::new);
		assertManifestCheckFails(activity, "AM lost <uses-permission android:name=\"android.permission.SEND_SMS\"/>");

		// Permissions go back first, so the second failure can come only from the missing service
		// entry.
		manifest.requestedPermissions = permissions;
		manifest.services = Arrays.stream(manifest.services).filter(s -> !s.name.endsWith("PayServiceHullV5")).toArray(android.content.pm.ServiceInfo[]::new);
		assertManifestCheckFails(activity, "AM lost <service android:name=\"com.landalia.shell.pay.PayServiceHullV5\"/>");
	}

	@Test
	public void theServiceHullRelaysToThePlugInServiceFromThePayJar() throws Exception {
		// Kept so that finally can put it back.
		Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
		try {
			// The jar has to be in place before the hull is created; PayJarLoader then resolves
			// the jar's service class, and onBind returns a non-null binder.
			JarFileUtils.copyPayJarAndCheckVersion(app);
			PayServiceHullV5 hull = Robolectric.buildService(PayServiceHullV5.class).create().get();
			assertEquals(SERVICE, PayJarLoader.getInstance(app).getServiceClass().getName());
			assertTrue(hull.onBind(new Intent(app, PayServiceHullV5.class)) != null);
		} finally {
			// the plug-in service installs its crash handler, which ends the process
			Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
		}
	}

	/**
	 * Fails the test unless startPayService throws a RuntimeException carrying exactly the given
	 * message.
	 */
	private void assertManifestCheckFails(Activity activity, String message) {
		try {
			LandaliaPayment.getInstance().startPayService(activity, order());
			fail();
		} catch (RuntimeException e) {
			assertEquals(message, e.getMessage());
		}
	}

	private LandaliaPaymentInfo order() {
		// Every order uses pay id pay-1 and the pay-every-time type; its callback copies the code
		// into result and ignores the second argument.
		LandaliaPaymentInfo info = new LandaliaPaymentInfo(200, "pay-1", "100 gems", LandaliaPaymentInfo.PAY_TYPE_EVERY_TIME);
		info.setNotify((code, paid) -> result = code);
		return info;
	}

	private void storeConfig(byte[] config, long fetched) {
		// Encrypts with the same key and IV the SDK uses, and writes the fetch time as the decimal
		// text of epoch milliseconds.
		FileIoUtils.writeFile(dir + "LandaliaModuleId", new RijndaelCrypt(KEY, LandaliaPayment.IV_POST).encrypt(config));
		FileIoUtils.writeFile(dir + "LandaliaModuleId.tim", String.valueOf(fetched).getBytes());
	}

	private void simOperator(String operator) {
		// Sets the SIM operator code that the module-id cases switch on.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
	}

	/** Waits until the downloader's result has been handled on the main thread (it stamps the time). */
	private void awaitDownload() throws InterruptedException {
		// The handler rewrites this file, so any change from the time read before polling means
		// the result was handled; polls up to 500 rounds of 20 ms, about 10 s, idling the main
		// looper each round so posted results run.
		File tim = new File(dir + "LandaliaModuleId.tim");
		long before = tim.lastModified();
		for (int i = 0; i < 500 && tim.lastModified() == before; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("no download result", tim.lastModified() != before);
	}

	private static void reset() throws Exception {
		// Both classes keep their singleton in a static field named instance, cleared here by
		// reflection.
		for (Class<?> c : new Class<?>[] { LandaliaPayment.class, PayJarLoader.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		LandaliaPayment.sModuleId = 0;
		LandaliaPayment.sIsInitLandaliaPayment = false;
	}
}

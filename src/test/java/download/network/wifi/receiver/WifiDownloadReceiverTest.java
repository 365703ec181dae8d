/*
 * Robolectric tests that drive the app's connectivity receiver by setting the shadow
 * ConnectivityManager's active network and broadcasting CONNECTIVITY_ACTION. A loopback HTTP
 * server serves the same 23 bytes for any .apk path and records each request as its path plus its
 * Range header. Rows are seeded through Rows.add with numeric states, and each test checks which
 * URLs were fetched, with what Range, and what the file and row hold afterwards. The download runs
 * off the main looper, so the row is polled until it reaches a state instead of being read once.
 */
package download.network.wifi.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import download.data.model.bean.DownloadBean;
import download.db.DownloadDao;
import download.db.Rows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiDownloadReceiverTest {

	/**
	 * The bytes every .apk request returns. They are 23 bytes long, which is the length the size
	 * and Range checks compare against.
	 */
	private static final byte[] APK = "PK-apk-bytes-0123456789".getBytes();

	private Application app;
	private HttpServer server;
	private String base;
	/** request path, then the Range header or "-" */
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void setUp() throws Exception {
		Rows.reset();
		app = RuntimeEnvironment.getApplication();
		// Port 0 lets the OS pick a free port. The port is read back into base once the server has
		// started.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			requests.add(exchange.getRequestURI().getPath() + " " + (range == null ? "-" : range));
			// Any path not ending in .apk gets a 404 with no body, so the /gone row's fetch fails.
			if (!exchange.getRequestURI().getPath().endsWith(".apk")) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			// Works for an open-ended range: "bytes=5-" loses its non-digits and becomes 5, and
			// the server answers 206 with 23 - 5 = 18 bytes starting at offset 5.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			exchange.sendResponseHeaders(range == null ? 200 : 206, APK.length - from);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(APK, from, APK.length - from);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void connectivityChange(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling the main looper delivers the broadcast to the receiver before this returns. Any
		// download it starts keeps running on another thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls about every 50 ms, 200 times, so it waits about 10 seconds before failing.
	 */
	private DownloadBean awaitRow(String url, int state) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			DownloadBean row = DownloadDao.getDownloadByUrl(app, url);
			if (row.state == state) {
				return row;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("row " + url + " never reached state " + state);
	}

	@Test
	public void onWifiThePausedDownloadIsFetchedAndOffWifiNothing() throws Exception {
		File apk = new File(app.getFilesDir(), "dl/game.apk");
		Rows.add(app, null, base + "/game.apk", "com.game", 4, apk.getPath());
		Rows.add(app, null, base + "/done.apk", "com.done", 3, new File(app.getFilesDir(), "done.apk").getPath());

		connectivityChange(ConnectivityManager.TYPE_MOBILE);
		// Gives a download started on mobile time to reach the server, so the empty request list
		// below means none was made.
		Thread.sleep(500);
		assertEquals(Collections.emptyList(), requests);
		assertEquals(4, DownloadDao.getDownloadByUrl(app, base + "/game.apk").state);

		// On wifi the state 4 row is fetched in full, with no Range. The state 3 row must not be
		// fetched.
		connectivityChange(ConnectivityManager.TYPE_WIFI);

		DownloadBean row = awaitRow(base + "/game.apk", 3);
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
		assertEquals(APK.length, row.currentBytes);
		assertEquals(APK.length, row.totalBytes);
		// the finished row is not fetched
		assertEquals(Arrays.asList("/game.apk -"), requests);
	}

	@Test
	public void aPartFileGoesOnFromItsEndAndAFailureStaysPausedWithOneMoreTry() throws Exception {
		File part = new File(app.getFilesDir(), "part.apk");
		// A 5-byte part file makes the resumed request ask for "bytes=5-". The other 18 bytes are
		// then appended to give the whole array.
		Files.write(part.toPath(), Arrays.copyOf(APK, 5));
		Rows.add(app, null, base + "/part.apk", "com.part", 4, part.getPath());
		Rows.add(app, null, base + "/gone", "com.gone", 0, new File(app.getFilesDir(), "gone.apk").getPath());

		connectivityChange(ConnectivityManager.TYPE_WIFI);

		awaitRow(base + "/part.apk", 3);
		assertArrayEquals(APK, Files.readAllBytes(part.toPath()));
		// The state 0 row's 404 leaves it in state 4 with tryCount raised to 1.
		assertEquals(1, awaitRow(base + "/gone", 4).tryCount);
		assertEquals(Arrays.asList("/part.apk bytes=5-", "/gone -"), requests);
	}
}

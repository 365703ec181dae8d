package com.landalia.android.payment;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * A web server on this machine; the JVM's http and https proxy settings send every request there, so the
 * code's URLs stay as written. Answers each path with its body, or 404. An https request reaches it through a
 * CONNECT tunnel and is served with a certificate made for the https hosts that the code names, which the
 * JVM's https connections trust while the server runs.
 */
public final class LoopbackHttp implements AutoCloseable {
	private static final String HTTPS_HOSTS = "dns:files.example,dns:mpay.yeepay.com";
	private static final char[] PASSWORD = "loopback".toCharArray();
	private static SSLContext tls;

	public final Map<String, byte[]> bodies = new HashMap<String, byte[]>();
	/** each request's url, with the scheme and host for https */
	public final List<String> requested = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;
	private final HttpsServer httpsServer;
	private final ServerSocket tunnel;
	private final SSLSocketFactory jvmSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

	public LoopbackHttp() throws Exception {
		HttpHandler handler = ex -> {
			String uri = ex.getRequestURI().toString();
			requested.add(ex instanceof HttpsExchange ? "https://" + ex.getRequestHeaders().getFirst("Host") + uri : uri);
			byte[] body = bodies.get(ex.getRequestURI().getPath());
			ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				ex.getResponseBody().write(body);
			}
			ex.close();
		};
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", handler);
		server.start();
		httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		httpsServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
		httpsServer.createContext("/", handler);
		httpsServer.start();
		tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		new Thread(this::acceptTunnels).start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
	}

	/** A key and its self-signed certificate for the https hosts, made once with the JDK's keytool. */
	private static synchronized SSLContext tls() throws Exception {
		if (tls == null) {
			File store = new File(Files.createTempDirectory("loopback").toFile(), "loopback.p12");
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-keystore", store.getPath(), "-storepass", new String(PASSWORD), "-alias", "loopback", "-keyalg", "RSA",
					"-dname", "CN=loopback", "-ext", "SAN=" + HTTPS_HOSTS, "-validity", "2").inheritIO().start();
			assertEquals(0, keytool.waitFor());
			KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, PASSWORD);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			kmf.init(keys, PASSWORD);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
			tmf.init(keys);
			tls = SSLContext.getInstance("TLS", "SunJSSE");
			tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		}
		return tls;
	}

	private void acceptTunnels() {
		while (true) {
			try {
				Socket client = tunnel.accept();
				new Thread(() -> joinTunnel(client)).start();
			} catch (IOException closed) {
				return;
			}
		}
	}

	/** Answers a CONNECT request, then relays the connection to the https server both ways. */
	private void joinTunnel(Socket client) {
		try (Socket c = client; Socket s = new Socket("127.0.0.1", httpsServer.getAddress().getPort())) {
			InputStream in = c.getInputStream();
			for (int last = 0; last != 0x0d0a0d0a;) {
				int b = in.read();
				if (b < 0) {
					return;
				}
				last = last << 8 | b;
			}
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
			Thread up = new Thread(() -> {
				try {
					in.transferTo(s.getOutputStream());
				} catch (IOException closed) {
				}
			});
			up.start();
			s.getInputStream().transferTo(c.getOutputStream());
			up.join();
		} catch (Exception closed) {
		}
	}

	/** Creates file readable and writable by its owner alone, as the app's own files are. */
	public static File ownerOnly(File file) throws IOException {
		Files.write(file.toPath(), new byte[0]);
		Files.setPosixFilePermissions(file.toPath(), PosixFilePermissions.fromString("rw-------"));
		return file;
	}

	/** Waits for the code's chmod of an ownerOnly file: the package installer may read it, no other app may write it. */
	public static void assertReadableByAllWritableByOwner(File installer) throws Exception {
		String mode = "rw-------";
		for (long end = System.currentTimeMillis() + 10000; mode.equals("rw-------") && System.currentTimeMillis() < end; Thread.sleep(20)) {
			mode = PosixFilePermissions.toString(Files.getPosixFilePermissions(installer.toPath()));
		}
		assertEquals("rw-r--r--", mode);
	}

	@Override
	public void close() throws IOException {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		HttpsURLConnection.setDefaultSSLSocketFactory(jvmSocketFactory);
		tunnel.close();
		httpsServer.stop(0);
		server.stop(0);
	}
}

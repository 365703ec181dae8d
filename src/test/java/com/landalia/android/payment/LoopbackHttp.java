package com.landalia.android.payment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A web server on this machine; the JVM's http proxy setting sends every http request there, so the
 * code's URLs stay as written. Answers each path with its body, or 404.
 */
public final class LoopbackHttp implements AutoCloseable {
	public final Map<String, byte[]> bodies = new HashMap<String, byte[]>();
	public final List<String> requested = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;

	public LoopbackHttp() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			requested.add(ex.getRequestURI().toString());
			byte[] body = bodies.get(ex.getRequestURI().getPath());
			ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				ex.getResponseBody().write(body);
			}
			ex.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@Override
	public void close() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}
}

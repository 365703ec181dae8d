// Stand-in for the landalia module server (the billing server behind LandaliaPayment's module URLs):
// a small HTTP server on loopback. It decrypts the module request with the key and IV it is given
// and answers a registered app (<p01>, its package) with that app's config, encrypted: <r05> minutes
// until the next request, <s11> module id. An unknown app gets 404, a request it can't read 400.
package com.landalia.server;

import com.landalia.android.util.RijndaelCrypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModuleServer {
	private static final Pattern PACKAGE = Pattern.compile("<p01>(.*?)</p01>");
	private final HttpServer server;
	private final RijndaelCrypt crypt;
	private final Map<String, String> configs = new ConcurrentHashMap<String, String>();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	public ModuleServer(String pwd, byte[] iv) throws IOException {
		crypt = new RijndaelCrypt(pwd, iv);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void register(String packageName, int minutes, int moduleId) {
		configs.put(packageName, "<r05>" + minutes + "</r05><s11>" + moduleId + "</s11>");
	}

	/** The requests read so far, decrypted. */
	public List<String> getRequests() {
		return new ArrayList<String>(requests);
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			body.write(buf, 0, n);
		}
		String request = body.size() == 0 ? null : crypt.decrypt(body.toByteArray(), "UTF-8");
		int status = 400;
		byte[] reply = null;
		if (request != null) {
			requests.add(request);
			Matcher m = PACKAGE.matcher(request);
			String config = m.find() ? configs.get(m.group(1)) : null;
			status = 404;
			if (config != null) {
				status = 200;
				reply = crypt.encrypt(config.getBytes("UTF-8"));
			}
		}
		exchange.sendResponseHeaders(status, reply == null ? -1 : reply.length);
		if (reply != null) {
			exchange.getResponseBody().write(reply);
		}
		exchange.close();
	}
}

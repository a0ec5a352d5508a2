// Stand-in for the app-list server that ApiUrls.APP_LIST_URL names: a small HTTP server on this
// machine's loopback. Any request to /api, the app's POST included, gets apps.json with {base}
// replaced by the server's own address; /images/NAME serves the PNG NAME kept beside it.
package applist;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class AppListServer {

	/**
	 * Starts the server on a free loopback port and returns the address of its list.
	 */
	public static String start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		final String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/api", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				send(exchange, "application/json", new String(read("apps.json"), "UTF-8").replace("{base}", base).getBytes("UTF-8"));
			}
		});
		server.createContext("/images/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				send(exchange, "image/png", read(path.substring(path.lastIndexOf('/') + 1)));
			}
		});
		server.start();
		return base + "/api";
	}

	private static byte[] read(String name) throws IOException {
		InputStream in = AppListServer.class.getResourceAsStream(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}

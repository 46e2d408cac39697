package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the learning portal's server (the API on the APIDOMAIN setting), on localhost: the parts the
 * settings screen and the sync dialogs use. It serves what it is given.
 *
 * GET /api/maildatabase?uid=..   the mail database file published for that user, 404 when there is none
 * GET /api/localization          the localization settings JSON, 404 before any is set
 */
public class SettingsPortal {

	private final HttpServer server;
	private final Map<String, byte[]> mailDatabases = new ConcurrentHashMap<>();
	private volatile String localizationConfig;

	/** Port 0 takes a free port. */
	public SettingsPortal(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api/maildatabase", this::mailDatabase);
		server.createContext("/api/localization", this::localizationConfig);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The value for the APIDOMAIN setting. */
	public String getUrl() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	public void publishMailDatabase(String uid, byte[] database) {
		mailDatabases.put(uid, database);
	}

	public void setLocalizationConfig(String json) {
		localizationConfig = json;
	}

	private void mailDatabase(HttpExchange exchange) throws IOException {
		String uid = "";
		String q = exchange.getRequestURI().getRawQuery();
		if (q != null) {
			for (String pair : q.split("&")) {
				if (pair.startsWith("uid=")) {
					uid = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
				}
			}
		}
		byte[] database = mailDatabases.get(uid);
		if (database == null) {
			send(exchange, 404, "text/plain", "no mail database".getBytes(StandardCharsets.UTF_8));
		} else {
			send(exchange, 200, "application/octet-stream", database);
		}
	}

	private void localizationConfig(HttpExchange exchange) throws IOException {
		String json = localizationConfig;
		if (json == null) {
			send(exchange, 404, "text/plain", "not set".getBytes(StandardCharsets.UTF_8));
		} else {
			send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

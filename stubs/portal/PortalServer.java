package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the learning portal's server (the API on the APIDOMAIN setting), on localhost.
 * First part: the content databases. Published databases are zips named <base>_<revision>
 * (e.g. vidyamandir_10_2) holding one .db file; the newest of a base is the one to install.
 *
 * GET /api/dbupdate?dbname=..     {"status":true} when a newer database of dbname's base is published
 * GET /api/groupdb?version=..     the newest database of that version: the zip, or with
 *                                 redirect=false [{"database_url":"/files/database/<name>.zip"}]
 * GET /files/database/<name>.zip  the zip
 */
public class PortalServer {

	private static PortalServer shared;

	private final HttpServer server;
	/** Names in publishing order, and their zips. */
	private final List<String> names = new ArrayList<>();
	private final Map<String, byte[]> zips = new HashMap<>();

	public PortalServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api/dbupdate", this::dbUpdate);
		server.createContext("/api/groupdb", this::groupDb);
		server.createContext("/files/database/", this::file);
	}

	/** One server for the whole run, on a free port. */
	public static synchronized PortalServer shared() throws IOException {
		if (shared == null) {
			shared = new PortalServer(0);
			shared.start();
		}
		return shared;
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

	public synchronized void publishDatabase(String name, byte[] zip) {
		names.remove(name);
		names.add(name);
		zips.put(name, zip);
	}

	private static String base(String name) {
		int i = name.lastIndexOf('_');
		return i < 0 ? name : name.substring(0, i);
	}

	private synchronized String newest(String base) {
		for (int i = names.size() - 1; i >= 0; i--) {
			if (base(names.get(i)).equals(base)) {
				return names.get(i);
			}
		}
		return null;
	}

	private void dbUpdate(HttpExchange exchange) throws IOException {
		String dbName = query(exchange).getOrDefault("dbname", "");
		String newest = newest(base(dbName));
		boolean status = newest != null && !newest.equals(dbName);
		send(exchange, 200, "application/json", ("{\"status\":" + status + "}").getBytes(StandardCharsets.UTF_8));
	}

	private void groupDb(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		String name = null;
		synchronized (this) {
			for (String n : names) {
				if (base(n).endsWith("_" + query.getOrDefault("version", ""))) {
					name = newest(base(n));
				}
			}
		}
		if (name == null) {
			send(exchange, 404, "text/plain", "no database".getBytes(StandardCharsets.UTF_8));
		} else if ("false".equals(query.get("redirect"))) {
			String json = "[{\"database_url\":\"/files/database/" + name + ".zip\"}]";
			send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
		} else {
			send(exchange, 200, "application/zip", zip(name));
		}
	}

	private void file(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.zip$", "");
		byte[] zip = zip(name);
		if (zip == null) {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(exchange, 200, "application/zip", zip);
		}
	}

	private synchronized byte[] zip(String name) {
		return zips.get(name);
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> map = new HashMap<>();
		String q = exchange.getRequestURI().getRawQuery();
		if (q != null) {
			for (String pair : q.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

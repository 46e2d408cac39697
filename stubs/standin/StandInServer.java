package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Stand-in for the servers the app calls over HTTP (the learning portal, the meeting vendor's REST API), which can't
// be had here: a small HTTP server on localhost that hands each request to the route whose path prefix it matches.
// The routes that answer are the stand-ins' own (PortalStandIn, MeetingApiStandIn).
public class StandInServer {

    /** One request as a route sees it. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;
        private final HttpExchange exchange;

        Request(HttpExchange exchange, String body) {
            URI uri = exchange.getRequestURI();
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = uri.getPath();
            this.query = common.HttpClient.parseQuery(uri.getRawQuery());
            this.body = body;
        }

        public String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }
    }

    /** A status and a JSON body (or a file's bytes). */
    public static class Reply {
        final int status;
        final String body;
        final byte[] bytes;
        final String contentType;

        public Reply(int status, String body) {
            this(status, body, null, "application/json; charset=utf-8");
        }

        public Reply(int status, byte[] bytes, String contentType) {
            this(status, "", bytes, contentType);
        }

        private Reply(int status, String body, byte[] bytes, String contentType) {
            this.status = status;
            this.body = body;
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    public interface Route {
        Reply answer(Request request) throws Exception;
    }

    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Route> routes = Collections.synchronizedMap(new HashMap<>());

    /** Listens on localhost at port (0: any free port) until stop(). */
    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void route(String pathPrefix, Route route) {
        routes.put(pathPrefix, route);
    }

    /** The address to put in the app's settings, e.g. http://localhost:8090. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** Every request so far, as "METHOD path?query". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Request request = new Request(exchange, body);
            requests.add(request.method + " " + exchange.getRequestURI());
            Route route = find(request.path);
            reply = route == null ? new Reply(404, "{\"error\":\"no such path\"}") : route.answer(request);
        } catch (Exception e) {
            reply = new Reply(500, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        }
        byte[] bytes = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Route find(String path) {
        Route best = null;
        int length = -1;
        synchronized (routes) {
            for (Map.Entry<String, Route> entry : routes.entrySet()) {
                if (path.startsWith(entry.getKey()) && entry.getKey().length() > length) {
                    best = entry.getValue();
                    length = entry.getKey().length();
                }
            }
        }
        return best;
    }
}

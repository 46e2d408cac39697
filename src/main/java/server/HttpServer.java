/*
 * Binds a NanoHTTPD server to localhost on the given port and passes each request through the
 * handlers in the order addHandler added them. Every request is wrapped in a new Session, while
 * one RequestContext built from rootDir is shared across all handlers and requests.
 */
package server;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The local HTTP server: each request goes to the registered handlers in turn, and the first
 * answer that is not null is sent. A request no handler answers gets 404.
 */
public class HttpServer extends NanoHTTPD {

    /**
     * The order of addHandler calls is the order handlers are tried, so an earlier handler that
     * answers hides the later ones for that request.
     */
    private final List<RequestHandler> handlers = new ArrayList<>();
    private final RequestContext context;

    public HttpServer(int port, String rootDir) {
        // Binding to "localhost" means only clients on the device itself can connect.
        super("localhost", port);
        context = new RequestContext(rootDir);
    }

    public void addHandler(RequestHandler handler) {
        handlers.add(handler);
    }

    @Override
    public Response serve(IHTTPSession httpSession) {
        Session session = new Session(httpSession);
        for (RequestHandler handler : handlers) {
            // Each handler gets the request's URI from NanoHTTPD, the Session and the shared
            // context.
            Response response = handler.handle(httpSession.getUri(), session, context);
            if (response != null) {
                return response;
            }
        }
        return ResponseFactory.newNotFoundResponse();
    }

    /** One request, as the handlers read it. */
    public static class Session {

        private final IHTTPSession session;

        Session(IHTTPSession session) {
            this.session = session;
        }

        /** The raw query string (for a url-encoded POST, the body once parseBody has run); null when none. */
        public String getQueryString() {
            return session.getQueryParameterString();
        }

        public Method getMethod() {
            return session.getMethod();
        }

        /** Reads the body; a body that is not a form lands in files under "postData". */
        public void parseBody(Map<String, String> files) throws IOException, ResponseException {
            // parseBody has to run before the form fields of a POST can be read. NanoHTTPD throws
            // ResponseException for a body it can't parse.
            session.parseBody(files);
        }
    }
}

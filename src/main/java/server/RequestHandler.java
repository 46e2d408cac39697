/*
 * The contract for the handlers that HttpServer tries in order: return a response to end the
 * search, or null to pass the request on.
 */
package server;

/** One part of the local server; answers null for requests it does not serve. */
public interface RequestHandler {

    HttpServer.Response handle(String path, HttpServer.Session request, RequestContext context);
}

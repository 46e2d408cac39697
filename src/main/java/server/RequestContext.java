/*
 * One instance per server, shared by all handlers. It turns request paths into file paths under
 * rootDir and asks NanoHTTPD for MIME types by file extension.
 */
package server;

import fi.iki.elonen.NanoHTTPD;

/** What the handlers of the local server share: its document root and the MIME types. */
public class RequestContext {

    private final String rootDir;

    public RequestContext(String rootDir) {
        this.rootDir = rootDir;
    }

    public String getMimeType(String path) {
        return NanoHTTPD.getMimeTypeForFile(path);
    }

    /** The file path under the document root that the request path names. */
    public String resolvePath(HttpServer.Session request, String path) {
        // A plain string join: rootDir "/data/www" with path "/a.html" gives "/data/www/a.html".
        return rootDir + path;
    }
}

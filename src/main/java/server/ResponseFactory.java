/*
 * Builds the fixed-length NanoHTTPD responses that the server and its handlers send back.
 */
package server;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/** The answers of the local server. */
public class ResponseFactory {

    public static HttpServer.Response newFileResponse(HttpServer.Response.Status status, String mimeType, File file) throws FileNotFoundException {
        // The stream is opened here and handed to NanoHTTPD, which sends file.length() bytes from
        // it. A missing file throws FileNotFoundException before any response exists.
        return NanoHTTPD.newFixedLengthResponse(status, mimeType, new FileInputStream(file), file.length());
    }

    public static HttpServer.Response newTextResponse(HttpServer.Response.Status status, String mimeType, String text) {
        return NanoHTTPD.newFixedLengthResponse(status, mimeType, text);
    }

    public static HttpServer.Response newErrorResponse(String message) {
        // Errors go out as status 500, with the message as plain text.
        return NanoHTTPD.newFixedLengthResponse(HttpServer.Response.Status.INTERNAL_ERROR, NanoHTTPD.MIME_PLAINTEXT, message);
    }

    public static HttpServer.Response newNotFoundResponse() {
        return NanoHTTPD.newFixedLengthResponse(HttpServer.Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "Not Found");
    }
}

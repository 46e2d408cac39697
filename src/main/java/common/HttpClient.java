/*
 * Sends blocking HTTP requests over HttpURLConnection; every public method funnels into request
 * with its method, optional body, headers and optional destination file. request answers with an
 * HttpResponse and never throws: any exception, including a bad URL or a timeout, becomes status 0
 * with an empty body. download streams a 200 response into a file instead of memory. parseQuery is
 * a separate static helper that decodes a query string.
 */
package common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Blocking HTTP client: GET, POST, PUT and file download. Failures give status 0 and an empty body. */
public class HttpClient {

    /**
     * Applied to both the connect and the read timeout, so one request can wait up to about 30
     * seconds for each.
     */
    private static final int TIMEOUT_MS = 30000;

    public HttpResponse get(String url) {
        return request("GET", url, null, null, null);
    }

    public HttpResponse post(String url, String body) {
        return request("POST", url, body, null, null);
    }

    public HttpResponse post(String url, String body, Map<String, String> headers) {
        return request("POST", url, body, headers, null);
    }

    public HttpResponse postRequest(String url, String body, Map<String, String> headers) {
        return request("POST", url, body, headers, null);
    }

    public HttpResponse put(String url, String body, Map<String, String> headers) {
        return request("PUT", url, body, headers, null);
    }

    /** Writes the response body to destPath (its folders made when createDirs); the body read back is "". */
    public HttpResponse download(String url, String destPath, boolean createDirs, Map<String, String> headers) {
        File dest = new File(destPath);
        // Without createDirs a missing parent folder makes the file write fail, which request
        // reports as status 0.
        if (createDirs && dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        return request("GET", url, null, headers, dest);
    }

    /** "a=1&b=2" (or a URL with such a query) as a map of decoded names and values. */
    public static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null) {
            return map;
        }
        if (query.contains("?")) {
            query = query.substring(query.indexOf('?') + 1);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                map.put(key, value);
            } catch (Exception e) {
                map.put(pair, "");
            }
        }
        return map;
    }

    private HttpResponse request(String method, String url, String body, Map<String, String> headers, File dest) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Any non-null body, even "", switches the connection to output and is sent as UTF-8.
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // From 400 up the server's answer is in the error stream, which may be null, so the
            // read below checks it.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            // Only a 200 answer is written to the file; any other status has its body read into
            // memory and returned, and the file is left alone.
            if (dest != null && status == 200) {
                try (InputStream src = in; OutputStream out = new FileOutputStream(dest)) {
                    src.transferTo(out);
                }
                return new HttpResponse(status, "");
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream src = in) {
                    src.transferTo(buffer);
                }
            }
            // The body is decoded as UTF-8 whatever charset the server named.
            return new HttpResponse(status, buffer.toString(StandardCharsets.UTF_8.name()));
        } catch (Exception e) {
            return new HttpResponse(0, "");
        } finally {
            if (connection != null) {
                // Runs on every path, including the early return after a download and after an
                // exception.
                connection.disconnect();
            }
        }
    }
}

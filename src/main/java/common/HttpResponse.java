/*
 * Carries the status and body of one exchange made by HttpClient; each getter pair returns the
 * same field.
 */
package common;

/** Status and body of one HTTP exchange (status 0 when the server could not be reached). */
public class HttpResponse {

    /**
     * STATUS_OK and STATUS_SUCCESS are both 200, so either name matches the same answer.
     */
    public static final int STATUS_OK = 200;
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_NOT_FOUND = 404;

    private final int status;
    private final String body;

    public HttpResponse(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public int getStatusCode() {
        return status;
    }

    public String getBody() {
        return body;
    }
}

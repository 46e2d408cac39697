package app.webinar;

/**
 * Interface for making HTTP calls.
 * Implementations of this interface should execute HTTP GET and POST requests
 * and deliver the response via a callback.
 */
public interface HttpClient {
    /**
     * Performs an HTTP GET request to the specified URL.
     *
     * @param endpoint The full URL endpoint to send the GET request to.
     * @param callback The callback that receives the response.
     */
    void makeGetCall(String endpoint,
                     JsonCallback callback);
    /**
     * Performs an HTTP POST request to the specified URL with a JSON body.
     *
     * @param endpoint The full URL endpoint to send the POST request to.
     * @param jsonBody The JSON payload to send in the POST body.
     * @param callback The callback that receives the response.
     */
    void makePostCall(
            String endpoint,
            String jsonBody,
            JsonCallback callback);
}

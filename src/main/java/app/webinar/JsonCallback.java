package app.webinar;

import org.json.JSONObject;

/**
 * A callback interface for handling JSON responses.
 *
 * <p>Classes implementing this interface can define how to process
 * the response once it becomes available.
 */
public interface JsonCallback {
    /**
     * Called when a JSON response is received.
     *
     * @param response The received {@link JSONObject} response.
     */
    void onResponse(JSONObject response);
}

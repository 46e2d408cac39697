package app.webinar;

import org.json.JSONException;
import org.json.JSONObject;

public class WebinarLookup {
    public static String resourceType = "webinar";
    private final String baseUrl;
    private final HttpClient client;


    /**
     * Creates a new WebinarLookup instance for fetching webinar data from a remote API.
     *
     * @param baseUrl the base URL of the web portal
     * @param client the HTTP client used to make requests
     */
    public WebinarLookup(String baseUrl, HttpClient client) {
        this.baseUrl = baseUrl;
        this.client = client;
    }
       /**
     * Fetches the Zoom user ID associated with a given webinar nid.
     *
     * @param nid the webinar nid
     * @param callback receives the user ID or null if not found or an error occurs
     */
    public void fetchZoomUserId(String nid, final UserIdCallback callback) {
        // With resourceType "webinar" the path is /api/getwebinarbynid?nid= followed by the nid,
        // appended as is. resourceType is public and non-final, so changing it changes every
        // lookup.
        String url = baseUrl + "/api/get" + resourceType +"bynid?nid="+nid;

        client.makeGetCall(url, response -> {
            handleResponse(callback, response);
        });
    }

    /**
     * Parses the JSON response from the portal, checks for success,
     * and extracts the Zoom user ID from the nested body JSON.
     *
     * @param callback the callback to pass the result to
     * @param response the raw JSON response from the portal
     */
    private static void handleResponse(UserIdCallback callback, JSONObject response) {
        // The callback is called exactly once: with the id on status 200 and a parseable body,
        // otherwise with null. A missing status reads as 0.
        try {
            int status = response.optInt("status");
            if (status == 200) {
                // body holds a JSON string that is parsed a second time.
                String body = response.getString("body");
                JSONObject bodyJson = new JSONObject(body);
                String zoomUserId = bodyJson.getString("zoom_userid");

                callback.onUserId(zoomUserId);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onUserId(null);
    }
       /**
     * Callback interface for receiving the Zoom user ID or null on failure.
     */
    public interface UserIdCallback {

        /**
         * Called with the extracted Zoom user ID or null if unavailable.
         *
         * @param zoomUserId the Zoom user ID, or null
         */
        void onUserId(String zoomUserId);
    }
}

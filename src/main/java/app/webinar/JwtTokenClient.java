/*
 * Requests JWTs from the portal's getjwttoken endpoint and delivers each result asynchronously
 * through a TokenCallback. Both request methods build the same JSON body, differing only in the
 * type field (api or sdk), post it through the injected HttpClient, and route the response to a
 * matching static handler. Parsing failures in the handlers are logged rather than thrown, and the
 * callback is invoked every time a response reaches a handler.
 */
package app.webinar;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class JwtTokenClient {

    private static final String TAG = "k";

    private final String baseUrl;
    private final HttpClient httpClient;

    public JwtTokenClient(String baseUrl, HttpClient httpClient) {
        this.baseUrl = baseUrl;
        this.httpClient = httpClient;

    }

    public void requestApiToken(final String accountId, final TokenCallback tokenCallback) {
        try {
            final String url = baseUrl + "/api/getjwttoken?auth=true";
            final JSONObject requestData = new JSONObject();
            requestData.put("accountid", accountId);
            // Both token types are requested with the same exptime value, 3600.
            requestData.put("exptime", 3600);
            requestData.put("type", "api");

            httpClient.makePostCall(url, requestData.toString(),
                    response -> handleApiTokenResponse(tokenCallback, response));


        } catch (JSONException e) {
            // A JSONException here means no request was sent, so tokenCallback is never called on
            // this path.
            Logger.getInstance().logError(TAG + " getApiToken " + e.getMessage());
        }
    }

    private static void handleApiTokenResponse(TokenCallback tokenCallback, JSONObject response) {
        // Starts empty so a non-200 status yields an empty token, which callers such as
        // fetchZoomUser and initialize treat as failure.
        String token = "";
        try {
            // optInt returns 0 when status is absent, so a response without it counts as failed.
            if (response.optInt("status") == HttpURLConnection.HTTP_OK) {
                // the raw body is passed on if it holds no token
                token = response.getString("body");
                JSONObject responseBody = new JSONObject(token);
                token = responseBody.getString("jwt_token");
            }

        } catch (Exception e) {
            Logger.getInstance().logError(TAG + " getApiToken makePostCall " + e.getMessage());
        }
        // Sits outside the try so the callback fires whether parsing succeeded or not.
        tokenCallback.onToken(token);
    }

    public void requestSdkToken(final String accountId, final TokenCallback tokenCallback) {
        try {
            String url = this.baseUrl + "/api/getjwttoken?auth=true";
            final JSONObject requestData = new JSONObject();
            requestData.put("accountid", accountId);
            requestData.put("exptime", 3600);
            requestData.put("type", "sdk");

            httpClient.makePostCall(url, requestData.toString(),
                    response -> handleSdkTokenResponse(tokenCallback, response));


        } catch (JSONException e) {
            Logger.getInstance().logError(TAG + " getSdkToken " + e.getMessage());
        }
    }

    /**
     * Same parsing rules as handleApiTokenResponse; only the log text differs.
     */
    private static void handleSdkTokenResponse(TokenCallback tokenCallback, JSONObject response) {
        String token = "";
        try {
            if (response.optInt("status") == HttpURLConnection.HTTP_OK) {
                // the raw body is passed on if it holds no token
                token = response.getString("body");
                JSONObject responseBody = new JSONObject(token);
                token = responseBody.getString("jwt_token");
            }

        } catch (Exception e) {
            Logger.getInstance().logError(TAG + " getSdkToken makePostCall " + e.getMessage());
        }
        tokenCallback.onToken(token);
    }
}

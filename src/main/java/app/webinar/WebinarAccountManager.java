/*
 * Fetches a user's meeting token over HTTP and holds the result as static state for
 * MeetingController's host start. fetchApiUser stores the bearer token and script evaluator, then
 * runs FetchUserTask. Its background step calls the REST API, and its UI-thread step stores the
 * user and reports success or failure to the page through a JavaScript call. A failed fetch sets
 * currentUser to null. Because the state is static, a second fetch replaces the first one's token
 * and evaluator before either completes.
 */
package app.webinar;

import android.os.AsyncTask;

import org.json.JSONObject;

import common.ConfigStore;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class WebinarAccountManager {
    private static final String tag ="c";
    /**
     * Holds the last evaluator passed to fetchApiUser; if it is null, the status is stored but not
     * reported.
     */
    private static JsEvaluator callback;
    private static ApiUser currentUser;
    private static String accessToken;


    static String getTag() {
        return tag;
    }


    static String getAccessToken() {
        return accessToken;
    }

    static void setCurrentUser(ApiUser apiUser) {
        notifyWebinarStatus(apiUser);
    }

    public static ApiUser getCurrentUser() {
        return currentUser;
    }

    public static void fetchApiUser(String zoomUserId,String accessToken, JsEvaluator callback) {
        WebinarAccountManager.accessToken=accessToken;
        WebinarAccountManager.callback=callback;
        new FetchUserTask(zoomUserId).execute();

    }


    private static void notifyWebinarStatus(ApiUser apiUser) {
        currentUser=apiUser;
        JSONObject result = new JSONObject();
        try {
            if(apiUser==null){
                result.put("status", "failed");
                result.put("message", "Failed to retrieve Api user info!");
            }else{
                result.put("status", "success");
                result.put("message", "Successfully retrived Api user info!");
            }

            // The JSON text is wrapped in single quotes inside the script, so it must contain
            // none; the two fixed messages contain none.
            if(callback!=null){  callback.evaluate("javascript:checkWebinarAccountStatus('" + result.toString() + "')"); }

        } catch (Exception e) {
            Logger.getInstance().logError(tag + " setCurrentUser " + e.getMessage());
        }
    }


    private static class FetchUserTask extends AsyncTask<Void,Void,ApiUser> {
        String userId;
        public FetchUserTask(String userId) {
          this.userId=userId;
        }
        @Override
        protected ApiUser doInBackground(Void...params) {
            try {
                OkHttpClient client = new OkHttpClient();
                String tokenType = "zak";
                // MEETINGAPIDOMAIN points runs and tests at a stand-in of the vendor's REST API.
                String apiDomain = ConfigStore.getInstance().getValue("MEETINGAPIDOMAIN");
                // An empty MEETINGAPIDOMAIN falls back to the public API host. A set value
                // replaces the host, so a domain D gives D/v2/users/<id>/token?type=zak.
                String urlFormat = (apiDomain.isEmpty() ? "https://api.zoom.us" : apiDomain) + "/v2/users/%s/token?type=%s";
                String zakUrl = String.format(urlFormat, userId, tokenType, "");

                Request req = new Request.Builder()
                        .url(zakUrl)
                        .addHeader("Authorization", "Bearer " + WebinarAccountManager.getAccessToken())
                        .build();

                Response response = client.newCall(req)
                        .execute();

                JSONObject responseJson = new JSONObject(response.body().string());
                String token = responseJson.getString("token");

                ApiUser apiUser = new ApiUser("", userId, token, token);
               return (apiUser);
            } catch (Exception e) {
                // Any exception, including a missing "token" field or a non-JSON body, is logged
                // and turns into a null user, which onPostExecute reports as failed.
                Logger.getInstance().logError(WebinarAccountManager.getTag() + " AsyncApiTask doInBackground " + e.getMessage());
            }
            return null;

        }

        @Override
        protected void onPostExecute(ApiUser apiUser) {
            super.onPostExecute(apiUser);
            WebinarAccountManager.setCurrentUser(apiUser);
        }
    }

}

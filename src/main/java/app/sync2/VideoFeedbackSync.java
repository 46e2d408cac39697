/*
 * Keeps video feedback in step between the server and the local content store, and stores the
 * server's feedback options. getVideoFeedbackFromServer pulls feedback for each sync user newer
 * than a per-user timestamp. It stores each item as URL-encoded JSON, relinks it to its video and
 * moves that timestamp forward item by item. uploadVideoFeedback posts every pending item from
 * "temp_videofeedback" and swaps the local temporary id for the id the server returns. Loops check
 * AppFlags.syncStopped and return early, and failures are logged rather than thrown to the caller.
 */
package app.sync2;

import common.AppConstants;
import common.AppConstants.ApiUrls;
import common.HttpClient;
import common.HttpResponse;
import data.DatabaseHelper;
import services.AppServices;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class VideoFeedbackSync {

    private static final String TAG = "zg.z";

    /**
     * Encodes as UTF-8 form data, then turns every '+' into "%20", so "a b" becomes "a%20b". If
     * encoding throws, the input comes back unchanged. Downloaded content and upload bodies both
     * go through here, so stored feedback is always in this encoded form.
     */
    private static String urlEncode(String str){
        try {
            str = URLEncoder.encode(str, "UTF-8");
            str = str.replace("+","%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * fullSync only blanks the timestamp; the user list is always requested with false. Each user
     * has its own try block, so one user's bad response is logged and the loop goes on to the next
     * user.
     */
    public static void getVideoFeedbackFromServer(boolean fullSync) {

        HttpClient httpClient = new HttpClient();

        try {

            String[] uids = SyncManager.getSyncUserIds(false);

            for (String id : uids) {

                // Returning here, or inside the item loop, keeps every timestamp already saved, so
                // the next incremental run resumes after the last stored item.
                if(AppConstants.AppFlags.syncStopped) {
                    return;
                }

                try {

                    // A full sync asks for everything; a missing timestamp is sent as an empty ts value.
                    String timestamp = fullSync ? "" : SyncTimestamps.getVideoFeedbackTimestamp(id);
                    if (timestamp == null || timestamp.length() <= 0)
                        timestamp = "";

                    String url = ApiUrls.VIDEO_FEEDBACK_DOWNLOAD+"&uid="+id+"&ts=" + timestamp + "&requestfrom=syncservice";
                    HttpResponse httpResponse = httpClient.get(url);
                    // A non-OK status or a null body is skipped quietly, and that user's timestamp
                    // is left as it was.
                    if (httpResponse.getStatusCode() == HttpResponse.STATUS_OK && httpResponse.getBody() != null) {
                        String responseStr = httpResponse.getBody();
                        JSONArray feedArray = new JSONArray(responseStr);

                        for (int i = 0; i < feedArray.length(); i++) {

                            if(AppConstants.AppFlags.syncStopped) {
                                return;
                            }

                            JSONObject jsonObject = feedArray.getJSONObject(i);
                            String feedbackId = jsonObject.getString("feedback_id");
                            // Items whose feedback_id reads as the text "null", in any case, are
                            // skipped and do not move the timestamp.
                            if (feedbackId != null && !"null".equalsIgnoreCase(feedbackId)) {
                                DatabaseHelper.saveContent("videofeedback", feedbackId, "content", urlEncode(jsonObject.toString()), false, "");

                                String type = AppConstants.FeedbackConstants.VIDEO_FEEDBACK_TYPE;

                                // The remove comes before the add, so for this video whatever
                                // removeContentLink clears is replaced by one link to feedbackId.
                                DatabaseHelper.removeContentLink(type, jsonObject.getString("vid"), "videofeedback");

                                DatabaseHelper.addContentLink(type, jsonObject.getString("vid"), "videofeedback", feedbackId, "", false);

                                // The timestamp is written after each item, so its final value is
                                // the "created" of the last valid item in array order.
                                SyncTimestamps.setVideoFeedbackTimestamp(id, jsonObject.getString("created"));
                            }
                        }
                    }
                } catch (Exception e) {
                    AppServices.getInstance().getLogger().logError(TAG+" getVideoFeedbackFromServer failed for user : " +id + " Error: "+ e.getMessage());
                }
            }

        } catch (Exception e) {
            AppServices.getInstance().getLogger().logError(TAG+" getVideoFeedbackFromServer = "+e.getMessage());
        }

    }

    /**
     * Fetches the options once and saves the whole JSON object under the fixed id
     * "videofeedback-123". A non-OK status saves nothing, and a body that fails to parse is only
     * logged.
     */
    public static void saveVideoFeedbackSettings(){
        try {
            String optionsUrl = AppConstants.ApiUrls.VIDEO_FEEDBACK_OPTIONS;
            HttpClient httpClient = new HttpClient();
            HttpResponse response = httpClient.get(optionsUrl);

            if (response.getStatusCode() == HttpResponse.STATUS_OK) {
                JSONObject jsonObject = new JSONObject(response.getBody());
                DatabaseHelper.saveContent("videofeedbackoption", "videofeedback-123", "content", jsonObject.toString(), false, "");
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().logError(TAG+"Error saving video feedback settings. Error: " + e.getMessage());
        }
    }

    /**
     * Every pending item is uploaded under the current user's id. The pending set must be one JSON
     * object holding a "videofeedback" array; otherwise the catch logs the error and nothing is
     * sent.
     */
    public static void uploadVideoFeedback() {
        try {

            if(AppConstants.AppFlags.syncStopped) {
                return;
            }

            HttpClient httpClient = new HttpClient();
            String userSyncId = AppServices.getInstance().getCurrentUser().getUserID();

            String feedbackContent = DatabaseHelper.getTableContent("temp_videofeedback");

            JSONObject feedbackObject = new JSONObject(feedbackContent);
            JSONArray feedbackArray = feedbackObject.getJSONArray("videofeedback");
            for (int i = 0; i < feedbackArray.length(); i++) {

                if (AppConstants.AppFlags.syncStopped) {
                    return;
                }

                JSONObject tempJSON = feedbackArray.getJSONObject(i);
                // The local id is read before it is removed, because it is needed later to find
                // and replace the local row.
                String tempID = tempJSON.getString("id");

                // Both ids are left out of the request, so the server assigns its own feedback id.
                tempJSON.remove("id");
                tempJSON.remove("feedback_id");

                String uploadFeedbackUrl = ApiUrls.VIDEO_FEEDBACK_UPLOAD + "&uid=" + userSyncId + "&requestfrom=syncservice";
                String body = urlEncode(tempJSON.toString());
                HttpResponse response = httpClient.postRequest(uploadFeedbackUrl, body, null);
                if (response.getStatusCode() == HttpResponse.STATUS_OK && response.getBody() != null) {
                    JSONArray feedbackIds = new JSONArray(response.getBody());
                    // The server replies with a JSON array, and its first element is taken as the
                    // new feedback id.
                    String feedbackId = feedbackIds.getString(0);
                    if (feedbackId != null && !"null".equalsIgnoreCase(feedbackId)) {
                        // The same encoded body that was posted becomes the stored content under
                        // the server id, matching the format of downloaded items, and then
                        // references to tempID are moved to that id.
                        DatabaseHelper.replaceContent("videofeedback", feedbackId, "content", body, tempID);
                        DatabaseHelper.updateFeedbackId(feedbackId, tempID);
                    }
                } else {
                    // The failed item is left as it is locally, and the loop carries on with the
                    // next item.
                    AppServices.getInstance().getLogger().logError(
                            String.format("%s Error uploading feedback to server for user %s. HTTP Response: %s",
                                    TAG, userSyncId, response.getStatusCode()));
                }
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().logError(TAG+" uploadVideoFeedback = "+e.getMessage());
        }
    }

}

/*
 * Syncs video view history and its display settings between the server and the local
 * "videoviewhistory" table. Downloads fetch records per user since a per-user timestamp, move the
 * server's duration into "serverduration" and reset local duration to "0.0".
 * uploadVideoViewHistory first normalises local rows, then posts each user's pending records. On
 * success it deletes some of those records locally and marks the rest uploaded through
 * server_time. Other methods fetch view settings and last-watched status per group, or post a
 * user's complete history. The running flag is only stored and read, and syncStopped ends loops
 * early.
 */
package app.sync2;

import android.content.ContentValues;

import app.database.Database;
import common.AppConstants.ApiUrls;
import common.AppConstants.AppFlags;
import common.ConfigStore;
import common.HttpClient;
import common.HttpResponse;
import common.Logger;
import common.StringUtils;
import data.DatabaseHelper;
import services.AppServices;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class VideoViewSync {

    private static String TAG = "SyncVideo";
    /**
     * The logger is fetched once when the class loads, so AppServices must already be set up by
     * the first use of this class.
     */
    private static Logger logger = AppServices.getInstance().getLogger();
    private static ConfigStore preferences = ConfigStore.getInstance();
    /**
     * Changed only through setRunning; none of the sync methods here set or check it.
     */
    private static boolean running = false;

    /**
     * Works on the same payload that was uploaded. On "windows" every listed record is deleted
     * locally. On "android" only records of other users are deleted: with current uid "u1", a
     * record for "u2" is removed and one for "u1" is kept. Any other system type deletes nothing.
     */
    public static void deleteVideoViewHistoryRecords(String records) {

        try {
            JSONObject payload = new JSONObject(records);

            JSONArray data = payload.getJSONArray("videoviewed");
            if (data.length() > 0){

                for (int j = 0; j < data.length(); j++) {
                    JSONObject tempVideoViewHistory = data.getJSONObject(j);
                    if (tempVideoViewHistory != null) {
                        String currentUid = AppServices.getInstance().getCurrentUser().getUserID();
                        String systemType = ConfigStore.getInstance().getValue("systemtype");
                        if (systemType.equalsIgnoreCase("windows")) {
                            DatabaseHelper.deleteVideoViewHistory(tempVideoViewHistory.getString("resourceid"),
                                    tempVideoViewHistory.getString("uid"));
                        } else if (systemType.equalsIgnoreCase("android")) {
                            if (!currentUid.equalsIgnoreCase(tempVideoViewHistory.getString("uid"))) {
                                DatabaseHelper.deleteVideoViewHistory(tempVideoViewHistory.getString("resourceid"),
                                        tempVideoViewHistory.getString("uid"));
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            logger.logError(TAG + "\n deleteVideoViewHistoryRecord " + e.getLocalizedMessage());
        }
    }


    public static boolean isRunning() {
        return running;
    }

    /**
     * Unlike the feedback download, fullSync here goes to getSyncUserIds and does not reset
     * timestamps. A missing timestamp is sent as "0".
     */
    public static void downloadVideoViewHistory(boolean fullSync) {
        HttpClient httpClient = new HttpClient();
        String[] userIds = SyncManager.getSyncUserIds(fullSync);
        for(int i = 0; i < userIds.length; i++){
            if(AppFlags.syncStopped) {
                return;
            }

            try {
                String uid = userIds[i];
                // A blank uid does not just skip that user: it logs and returns, so the remaining
                // users are not downloaded.
                if (uid != null && uid.length() > 0) {
                    String timestamp = SyncTimestamps.getVideoViewTimestamp(uid);
                    if (timestamp == null || timestamp.length() <= 0)
                        timestamp = "0";

                    String url = ApiUrls.VIDEO_VIEW_HISTORY_DOWNLOAD + "&ts=" + timestamp + "&uid=" + uid + "&requestfrom=syncservice";
                    HttpResponse response = httpClient.get(url);
                    if (response.getStatusCode() == HttpResponse.STATUS_OK && response.getBody() != null) {
                        String responseString = response.getBody();
                        JSONArray data = new JSONArray(responseString);
                        if (data.length() > 0) {
                            for (int j = 0; j < data.length(); j++) {
                                if(AppFlags.syncStopped) {
                                    return;
                                }

                                JSONObject tempVideoViewHistory = data.getJSONObject(j);
                                if (tempVideoViewHistory != null) {
                                    // The server's viewing time is kept in serverduration, and
                                    // duration is set to "0.0". setContentAsUploaded never marks
                                    // rows whose duration is '0.0'.
                                    tempVideoViewHistory.put("serverduration", tempVideoViewHistory.get("duration"));
                                    tempVideoViewHistory.put("duration", "0.0");

                                    // When the server sends lastseenduration, it is copied to
                                    // lastseentime; otherwise lastseentime is left as received.
                                    if (tempVideoViewHistory.has("lastseenduration")) {
                                        tempVideoViewHistory.put("lastseentime", tempVideoViewHistory.get("lastseenduration"));
                                    }

                                    DatabaseHelper.saveVideoViewHistory(tempVideoViewHistory);
                                    // Advanced after each saved record, so an early stop keeps the
                                    // progress made so far.
                                    SyncTimestamps.setVideoViewTimestamp(uid, tempVideoViewHistory.getString("timestamp"));
                                }
                            }
                        }
                    }
                }
                else{
                    logger.logError(TAG + "\n updateVideoViewHistory UID is not set ");
                    return;
                }
            } catch (Exception e) {
                // The error is logged and the loop moves on to the next user.
                logger.logError(TAG + "\n updateVideoViewHistory = " + e.getMessage());
            }
        }
    }

    /**
     * show_user_name can arrive in two shapes. The text "true" or "false" is stored as
     * {"show_user_name": true/false}. Anything else takes the JSONException path, which reads it
     * as an object. If the key is missing, both paths throw, the outer catch logs the error, and
     * nothing is saved.
     */
    public static void getVideoViewSettings() {
        try {
            String url = ApiUrls.VIDEO_VIEW_SETTINGS + "&requestfrom=syncservice";

            HttpClient httpClient = new HttpClient();
            HttpResponse response = httpClient.get(url);
            // The check comes after the request, so a stop still costs one call but skips parsing
            // and saving.
            if(AppFlags.syncStopped) {
                return;
            }

            if (response.getStatusCode() == HttpResponse.STATUS_OK && response.getBody() != null) {
                String responseString = response.getBody();
                JSONObject jsonObject = new JSONObject(responseString);
                JSONObject data = new JSONObject();

                try {
                    String value = jsonObject.get("show_user_name").toString();
                    if (value.equalsIgnoreCase("false") || value.equalsIgnoreCase("true"))
                        data.put("show_user_name", Boolean.parseBoolean(value));
                    else {
                        AppServices.getInstance().getLogger().logError("getVideoViewSettings data " + value);
                        // Thrown on purpose so that a non-boolean value falls into the
                        // object-handling branch below.
                        throw new JSONException("");
                    }

                } catch (JSONException ex) {
                    // The whole server response is kept under server_data. user_info "1" maps to
                    // "user_name" and "2" to "user_email"; any other value leaves user_info unset.
                    JSONObject temp = jsonObject.getJSONObject("show_user_name");
                    data.put("time_interval", temp.getString("time_interval"));
                    data.put("value", temp.get("value"));
                    data.put("server_data", jsonObject);

                    if (temp.getString("user_info").equals("1"))
                        data.put("user_info", "user_name");
                    else if (temp.getString("user_info").equals("2"))
                        data.put("user_info", "user_email");
                }

                DatabaseHelper.saveContent("video_settings", "video_settings", "content", data.toString(), false, "");
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().logError(TAG + "\n getVideoViewSettings = " + e.getMessage());
        }
    }

    /**
     * Sends one request per comma-separated group, so groups "g1,g2" give two calls. The status
     * code is not checked. A body starting with "[" is ignored, and any other body is parsed as an
     * object and saved. A failure in one group is printed, and the loop goes on to the next group.
     */
    public static void getLastWatchedContentStatus() {
        try {
            String uid = AppServices.getInstance().getCurrentUser().getUserID();
            String groups = DatabaseHelper.getUserGroups(uid);

            String groupIds[] = groups.split(",");
            for (String groupId : groupIds){
                try {
                    String url = ApiUrls.LAST_WATCHED_CONTENT_STATUS + "&groups=" + groupId + "&requestfrom=syncservice&uid=" + uid;
                    HttpClient httpClient = new HttpClient();
                    HttpResponse response = httpClient.get(url);

                    String body = response.getBody();
                    if (!body.startsWith("["))
                        DatabaseHelper.saveLastWatchedContentStatus(new JSONObject(body));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            AppServices.getInstance().getLogger().logError(TAG + " getlastwatchedcontentstatus " + e.getMessage());
        }
    }


    /**
     * Uses the last array element's updatedtime as the cutoff. The matching rows for uid
     * (server_time empty, duration not '0.0', updated_time up to the cutoff) get server_time set
     * to "uploaded". An empty array makes index -1 throw, and that is only logged.
     */
    public static void setContentAsUploaded(String serverResponseStr, String uid) {
        try {

            JSONObject userJson = new JSONObject(serverResponseStr);
            JSONArray videoviewedArr = userJson.getJSONArray("videoviewed");
            String latestUpdatedtime = videoviewedArr.getJSONObject(videoviewedArr.length() - 1).getString("updatedtime");

            ContentValues values = new ContentValues();
            values.put("server_time", "uploaded");
            // CAST makes the comparison numeric rather than textual, so updated_time "99" counts
            // as not after a cutoff of "100".
            String whereClause = " uid = ? and server_time = '' and duration != '0.0' and CAST(updated_time AS INTEGER) <= ?";

            Database.update("videoviewhistory", values, whereClause, new String[]{uid, latestUpdatedtime});

        } catch (Exception e) {
            logger.logError(TAG + "\n setContentAsUploaded " + e.getLocalizedMessage());
        }
    }

    public static void setRunning(boolean status) {
        running = status;
    }

    /**
     * Applies to every user's rows. A duration of 0.0 or 0 becomes 1.0 before the pending records
     * are gathered.
     */
    private static void resetZeroDurations() {
        try {
            ContentValues values = new ContentValues();
            values.put("duration", 1.0);

            String whereClause = "duration is 0.0 OR duration = 0 ";

            Database.update("videoviewhistory", values, whereClause, new String[]{});

        } catch (Exception e) {
            AppServices.getInstance().getLogger().logError(TAG + " updateVideoViewHistoryUid " + e.getMessage());
        }
    }

    /**
     * Rows with no uid are given the current user's id, so they are included when that user's
     * pending records are uploaded.
     */
    private static void updateVideoViewHistoryUid(String currUid) {
        try {
            ContentValues values = new ContentValues();
            values.put("uid", currUid);

            String whereClause = "uid is null OR uid = ''";
            Database.update("videoviewhistory", values, whereClause, new String[]{});

        } catch (Exception e) {
            AppServices.getInstance().getLogger().logError(TAG + " updateVideoViewHistoryUid " + e.getMessage());
        }
    }

    /**
     * The history array is sent as an escaped string value, not as a nested JSON array. The
     * response status is only written to the log, and nothing local changes.
     */
    public static void uploadCompleteVideoViewHistory(String uid) {

        try {
            String arrayStr = DatabaseHelper.getCompleteVideoViewHistory(uid).toString();
            // Every double quote is escaped, so [{"a":1}] is sent as the string "[{\"a\":1}]"
            // inside the request text.
            arrayStr = arrayStr.replace("\"", "\\\"");
            String requestString = "{\"videoviewed\" : \"" + arrayStr + "\"}";

            HttpClient httpClient = new HttpClient();

            String url = ApiUrls.VIDEO_VIEW_HISTORY_COMPLETE_UPLOAD + "&uid=" + uid;
            HttpResponse httpResponse = httpClient.post(url, requestString);
            AppServices.getInstance().getLogger().logError(TAG + " uploadCompleteVideoViewHistory " + httpResponse.getStatusCode());

        } catch (Exception e) {
            AppServices.getInstance().getLogger().logError(TAG + " uploadCompleteVideoViewHistory Error: " + e.getMessage());
        }
    }

    /**
     * Order matters: zero durations are reset, history is cleaned and blank uids are filled before
     * any pending set is built. When is_server is "true", every user's records are uploaded; when
     * it is missing, empty or anything else, only local users' records are.
     */
    public static void uploadVideoViewHistory() {
        try {
            resetZeroDurations();
            DatabaseHelper.cleanVideoViewHistory();
            String uid = AppServices.getInstance().getCurrentUser().getUserID();
            updateVideoViewHistoryUid(uid);

            HttpClient httpClient = new HttpClient();
            String[] userIds;
            String isServer = ConfigStore.getInstance().getValue("is_server");
            if (StringUtils.isNullOrEmpty(isServer) || !Boolean.parseBoolean(isServer)) {
                userIds = DatabaseHelper.getLocalUserIds();
            } else {
                userIds = DatabaseHelper.getAllUserIds();
            }
             for (int i = 0; i < userIds.length; i++) {
                 if(AppFlags.syncStopped) {
                     return;
                 }

                 String serverString = DatabaseHelper.getPendingVideoViewHistory(userIds[i]);
                 // This is an exact text match, so only an empty set written exactly this way is
                 // skipped.
                 if (!serverString.equals("{\"videoviewed\":[]}") && serverString.length() > 0) {
                     String url = ApiUrls.VIDEO_VIEW_HISTORY_UPLOAD + "&requestfrom=syncservice";
                     HttpResponse httpResponse = httpClient.post(url, serverString);
                     if (httpResponse.getStatusCode() == HttpResponse.STATUS_OK && httpResponse.getBody() != null) {
                         // Deleting before marking means that on "android" the current user's rows
                         // stay and are then marked uploaded. On "windows" the rows are already
                         // gone, so marking finds nothing.
                         deleteVideoViewHistoryRecords(serverString);
                         setContentAsUploaded(serverString, userIds[i]);
                     } else {
                         // The rows keep an empty server_time and are offered again on the next
                         // run.
                         logger.logWarning(TAG + "\n UpdateVideoViewHistory there is no data in server or some exception ");
                     }
                 }
             }
        } catch (Exception e) {
            logger.logError(TAG + "\n updateVideoViewHistory = " + e.getMessage());
        }
    }
}

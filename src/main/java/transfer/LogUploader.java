/*
 * Posts the error log and the bookmarks saved while off line to the API domain read from
 * ConfigStore, and deletes each local record only after the portal answers with
 * HttpResponse.STATUS_OK. A failed post keeps the data for the next call, and any exception is
 * written to the app logger rather than thrown.
 */
package transfer;

import com.elvonia.core.LogStore;

import org.json.JSONArray;
import org.json.JSONObject;

import common.ConfigStore;
import common.HttpClient;
import common.HttpResponse;
import data.DatabaseHelper;
import services.AppServices;

/** Uploads the app's error log (when logging is on) and the user's pending bookmarks to the portal. */
public class LogUploader {

    static final String ERROR_LOG = "0";
    static final String BOOKMARK_TYPE = "temp_bookmark";

    /** Sends the error log; the sent rows are deleted once the portal took them. */
    public static void sendLogs() {
        // Logging is off unless "enablelog" holds "true" in any case; a missing key reads "" and
        // turns the upload off.
        if (!"true".equalsIgnoreCase(AppServices.getInstance().getPreferences().getValue("enablelog"))) {
            return;
        }
        try {
            JSONArray logs = new JSONArray(LogStore.getLogsByType(ERROR_LOG));
            // An empty log sends no request.
            if (logs.length() == 0) {
                return;
            }
            JSONObject body = new JSONObject().put("uid", AppServices.getInstance().getPreferences().getUserID()).put("logs", logs);
            // All rows of this type are deleted when the post succeeds.
            if (post("/api/uploadlogs", body.toString())) {
                LogStore.deleteLogType(ERROR_LOG);
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error("LogUploader sendLogs " + e.getMessage());
        }
    }

    /** Sends the bookmarks saved while off line; each one sent is removed from the pending list. */
    public static void sendBookmarks() {
        try {
            JSONArray pending = new JSONArray(DatabaseHelper.getTempObjects(BOOKMARK_TYPE));
            // Each bookmark is posted on its own, so one that fails stays pending while the others
            // are removed; an exception stops the remaining ones until the next call.
            for (int i = 0; i < pending.length(); i++) {
                JSONObject bookmark = pending.getJSONObject(i);
                // The body is the stored object_value; a bookmark without one is sent as "".
                if (post("/api/bookmarks?uid=" + AppServices.getInstance().getPreferences().getUserID(), bookmark.optString("object_value"))) {
                    DatabaseHelper.deleteObject(BOOKMARK_TYPE, bookmark.getString("object_id"));
                }
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error("LogUploader sendBookmarks " + e.getMessage());
        }
    }

    static boolean post(String path, String body) {
        // The API domain from ConfigStore is put in front of the path; any status other than
        // STATUS_OK counts as a failure.
        HttpResponse response = new HttpClient().post(ConfigStore.getInstance().getValue("APIDOMAIN") + path, body);
        return response.getStatusCode() == HttpResponse.STATUS_OK;
    }
}

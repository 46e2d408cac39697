/*
 * Shared upload and download for the sync kinds, built on DatabaseHelper's object store and the
 * per-user times in SyncTimestamps. Both loops check AppFlags.syncStopped before each record, so a
 * stopped pass leaves the rest for later. Both log and swallow errors, returning what was done so
 * far.
 */
package app.sync2;

import common.AppConstants;
import common.HttpClient;
import common.HttpResponse;
import common.StringUtils;
import data.DatabaseHelper;
import services.AppServices;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The round trip the smaller passes share. Records waiting to go up are the "temp_<kind>" objects; each is POSTed
 * to SYNC_DATA/<kind>/upload and, once the server has it, kept as a "<kind>" object under the id the server gave
 * while its temporary entry goes. Downloads ask SYNC_DATA/<kind>/download for what changed after the user's
 * last download time and keep each record as a "<kind>" object.
 */
public class ObjectSync {

    private static final String TAG = ObjectSync.class.getSimpleName();

    /**
     * Kind "note" with action "delete" gives SYNC_DATA +
     * "note/delete?format=json&uid=<uid>&requestfrom=syncservice", so callers append further
     * parameters with "&".
     */
    static String url(String kind, String action, String uid) {
        return AppConstants.ApiUrls.SYNC_DATA + kind + "/" + action + "?format=json&uid=" + uid + "&requestfrom=syncservice";
    }

    private static String uid() {
        return AppServices.getInstance().getSession().getUserID();
    }

    /** Sends the pending records of the kind; the temporary id and the server's id of each one sent. */
    public static JSONObject upload(String kind) {
        JSONObject sent = new JSONObject();
        try {
            JSONArray pending = new JSONArray(DatabaseHelper.getTempObjects("temp_" + kind));
            HttpClient client = new HttpClient();
            for (int i = 0; i < pending.length(); i++) {
                if (AppConstants.AppFlags.syncStopped) {
                    break;
                }
                JSONObject item = pending.getJSONObject(i);
                String tempId = item.getString("object_id");
                String value = item.getString("object_value");
                HttpResponse response = client.post(url(kind, "upload", uid()), value);
                if (response.getStatusCode() != HttpResponse.STATUS_OK) {
                    AppServices.getInstance().getLogger().warn(TAG + " upload " + kind + " status " + response.getStatusCode());
                    // A refused record stays in "temp_<kind>" and is sent again on the next pass.
                    continue;
                }
                // Falls back to the temporary id when the response has no objectid.
                String serverId = new JSONObject(response.getBody()).optString("objectid", tempId);
                // Storing the record before removing its temporary entry means a failure between
                // the two leaves a copy rather than losing it.
                DatabaseHelper.saveContent(kind, serverId, "content", value, false, "");
                DatabaseHelper.deleteTempEntry(serverId, tempId);
                // With t1 accepted as 42 and t2 refused, the result is {"t1":"42"}.
                sent.put(tempId, serverId);
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(TAG + " upload " + kind + " " + e.getMessage());
        }
        return sent;
    }

    /** Fetches the user's records of the kind changed since the last download (all of them when fullSync). */
    public static int download(String kind, boolean fullSync) {
        int count = 0;
        String uid = uid();
        try {
            // fullSync and a missing saved time both send ts=0.
            String timestamp = fullSync ? "" : SyncTimestamps.get(kind, uid);
            HttpResponse response = new HttpClient().get(url(kind, "download", uid) + "&ts=" + (StringUtils.isEmpty(timestamp) ? "0" : timestamp));
            if (response.getStatusCode() != HttpResponse.STATUS_OK) {
                // A refused download returns 0 and leaves the saved time as it was.
                return 0;
            }
            JSONArray records = new JSONArray(response.getBody());
            for (int i = 0; i < records.length(); i++) {
                if (AppConstants.AppFlags.syncStopped) {
                    break;
                }
                JSONObject record = records.getJSONObject(i);
                // get().toString() stores object and string values alike as text.
                DatabaseHelper.saveContent(kind, record.getString("objectid"), "content", record.get("objectvalue").toString(), false, "");
                // The saved time advances with each stored record, so a stopped or failing pass
                // asks again from the last one kept; a full sync writes it too.
                SyncTimestamps.set(kind, uid, record.getString("timestamp"));
                count++;
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(TAG + " download " + kind + " " + e.getMessage());
        }
        return count;
    }
}

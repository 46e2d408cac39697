/*
 * One POST of stored activity entries: the object_value of each ACTIVITY_TYPE temp object from the
 * offset on goes out with the user id, and on STATUS_OK those same entries are deleted by
 * object_id.
 */
package com.elvonia.core;

import org.json.JSONArray;
import org.json.JSONObject;

import common.ConfigStore;
import common.HttpClient;
import common.HttpResponse;
import data.DatabaseHelper;
import services.AppServices;

/** Uploads the user's activity log (the page's saved activity entries) to the portal. */
public class ActivityLog {

    static final String ACTIVITY_TYPE = "temp_activitylog";

    /** Sends the pending entries from the given offset; each one the portal took is removed. */
    public static void upload(String offset) {
        try {
            JSONArray pending = new JSONArray(DatabaseHelper.getTempObjects(ACTIVITY_TYPE));
            int from = Integer.parseInt(offset);
            // An offset at or past the end sends nothing; with 5 stored entries and offset "2",
            // entries 2 to 4 are sent and later deleted, and 0 and 1 stay.
            if (pending.length() <= from) {
                return;
            }
            JSONArray entries = new JSONArray();
            for (int i = from; i < pending.length(); i++) {
                entries.put(pending.getJSONObject(i).optString("object_value"));
            }
            JSONObject body = new JSONObject().put("uid", AppServices.getInstance().getPreferences().getUserID()).put("activities", entries);
            HttpResponse response = new HttpClient().post(ConfigStore.getInstance().getValue("APIDOMAIN") + "/api/activitylog", body.toString());
            if (response.getStatusCode() == HttpResponse.STATUS_OK) {
                // Deletes from the snapshot read before the request, so entries stored meanwhile
                // stay for the next upload.
                for (int i = from; i < pending.length(); i++) {
                    DatabaseHelper.deleteObject(ACTIVITY_TYPE, pending.getJSONObject(i).getString("object_id"));
                }
            }
        } catch (Exception e) {
            // Failures such as a non-numeric offset, bad JSON or a failed request end here with a
            // log line.
            AppServices.getInstance().getLogger().error("ActivityLog upload " + e.getMessage());
        }
    }
}

/*
 * Syncs contests in both directions for the sync service. getContestFromServer asks the server,
 * for each user chosen by SyncManager, for contests after the stored timestamp. It stores each
 * contest, its link to a quiz result and the contest's timestamp as that user's new one.
 * uploadContest posts each temporary contest and, on a 200, replaces the local row with one under
 * the server's object id, then deletes the temporary entry. updateContestObject removes a
 * contest's quiz-result relations.
 */
package app.sync2;

import common.AppConstants;
import common.HttpClient;
import common.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import data.DatabaseHelper;
import services.AppServices;
import services.ServiceConstants;

public class ContestSync {

    private static String TAG = "SyncContest";

    public static void getContestFromServer(boolean startup) {
        try {
            String[] uids = SyncManager.getSyncUserIds(startup);
            for (String uid : uids) {
                String timestamp = DatabaseHelper.getContestTimestamp(uid);
                // A missing or empty timestamp becomes "0", so a user's first request sends ts=0.
                if (timestamp == null || timestamp.length() == 0) {
                    timestamp = "0";
                }
                String apiUrl = AppConstants.ApiUrls.GET_CONTEST_URL + "&uid=" + uid + "&ts=" + timestamp + "&requestfrom=syncservice";
                HttpClient client = new HttpClient();
                HttpResponse response = client.get(apiUrl);
                if (response.getStatusCode() == ServiceConstants.Network.HttpStatus.OK.getCode()) {
                    String body = response.getBody();
                    JSONArray contestArray = new JSONArray(body);
                    // Each element has its own try, so one malformed contest is logged and skipped
                    // while the rest are still stored.
                    for (int i = 0; i < contestArray.length(); i++) {
                        try {
                            JSONObject jsonObj = contestArray.getJSONObject(i);
                            String objectId = jsonObj.getString("objectid");
                            JSONObject contest = jsonObj.getJSONObject("objectvalue");
                            DatabaseHelper.saveContent("contest", objectId, "content", contest.toString(), false, "");
                            DatabaseHelper.insertRelation("quiz_result", contest.getString("resultid"), "contest", objectId, "", false);
                            // The timestamp is overwritten after every stored contest, so the user
                            // ends with the value of the last good element in array order;
                            // elements stamped 100 then 90 leave 90.
                            DatabaseHelper.setContestTimestamp(uid, contest.getString("timestamp"));
                        } catch (Exception ex) {
                            AppServices.get().getLogger().log(TAG + " getContestFromServer Contest Object is not proper " + ex.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppServices.get().getLogger().log(TAG + " getContestFromServer " + e.getMessage());
        }
    }

    public static void uploadContest() {
        try {
            String tempContestObjects = DatabaseHelper.getTempObjects("temp_contest");
            JSONArray contestArray = new JSONArray(tempContestObjects);
            for (int i = 0; i < contestArray.length(); i++) {
                // The flag is checked before each POST and again after it returns, so a stop in
                // mid-request leaves that entry temporary, to be sent on a later run.
                if (AppConstants.AppFlags.syncStopped)
                    return;
                try {
                    JSONObject jsonObj = contestArray.getJSONObject(i);
                    String objectId = jsonObj.getString("object_id");
                    String setContestUrl = AppConstants.ApiUrls.SET_CONTEST_URL + "&requestfrom=syncservice";
                    HttpClient restClient = new HttpClient();
                    HttpResponse response = restClient.post(setContestUrl, jsonObj.getString("object_value"));
                    if (AppConstants.AppFlags.syncStopped)
                        return;
                    if (response.getStatusCode() == (HttpResponse.STATUS_OK)) {
                        String strResponse = response.getBody();
                        JSONObject jsonResp = new JSONObject(strResponse);

                        // The stored content is the posted object_value, parsed and serialized
                        // again, keyed by the server-assigned objectid, with the local object_id
                        // passed as the id being replaced.
                        DatabaseHelper.replaceContent("contest", jsonResp.getString("objectid"), "content", new JSONObject(jsonObj.getString("object_value")).toString(), objectId);
                        DatabaseHelper.deleteTempEntry(jsonResp.getString("objectid"), objectId);
                    }
                } catch (Exception ex) {
                    AppServices.get().getLogger().log(TAG + " uploadContest " + contestArray.get(i) + " i=" + i + "  err:" + ex.getMessage());
                }
            }
        } catch (Exception e) {
            AppServices.get().getLogger().log(TAG + " uploadContest " + e.getMessage());
        }
    }

    /**
     * oldObjId is not read. Related ids come back as an array string such as ["r1","r2"]; removing
     * the brackets and quotes and splitting on commas gives r1 and r2. Each relation to objId is
     * then deleted, and a delete that affects no rows is logged. An empty string deletes nothing.
     */
    public void updateContestObject(String oldObjId, String objId) {
        try {
            String resultIds = DatabaseHelper.getRelatedIds("quiz_result", objId, "contest");
            if (resultIds.length() > 0) {
                resultIds = resultIds.replace("[", "").replace("]", "");
                resultIds = resultIds.replace("\"", "");
                String[] ids = resultIds.split(",");
                for (String id : ids) {
                    int row = DatabaseHelper.deleteRelation(id, objId);
                    if (row <= 0) {
                        AppServices.get().getLogger().log(TAG + " updateContestObject is failed ");
                    }
                }
            }
        } catch (Exception e) {
            AppServices.get().getLogger().log(TAG + " updateContestObject " + e.getMessage());
        }
    }
}

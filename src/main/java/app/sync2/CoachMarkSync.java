/*
 * Moves coach-mark data between the server and the local database for the sync service.
 * getCoachMarkFromServer fetches the signed-in user's coach marks and stores the body under that
 * user id. uploadCoachMark walks every stored user id, PUTs each user's pending coach mark, and on
 * a 200 with a body copies it into that user's coach-mark row. Both methods log failures instead
 * of throwing.
 */
package app.sync2;

import common.AppConstants;
import common.HttpClient;
import common.HttpResponse;

import org.json.JSONArray;

import data.DatabaseHelper;
import services.AppServices;

public abstract class CoachMarkSync {

    /**
     * logger TAG
     */
    private static String TAG = "SyncCoachMark";

    /**
     * The startup flag is not read; an empty user id ends the call before any request is made.
     */
    public static void getCoachMarkFromServer(boolean startup) {
        HttpClient client = new HttpClient();
        String response = "";
        String uid = AppServices.get().getUserSession().getUserID();
        if (uid.length() <= 0) {
            AppServices.get().getLogger().log(TAG + "\n getCoachMarkFromServer UID is not set ");
            return;
        }
        try {
            HttpResponse resp = client.get(AppConstants.ApiUrls.GET_COACH_MARK_URL + "&uid=" + uid + "&requestfrom=syncservice");
            if (resp.getStatusCode() == HttpResponse.STATUS_OK && resp.getBody() != null) {
                response = resp.getBody();
                JSONArray coachMarks = new JSONArray(response);
                // An empty array still parses as JSON but is not saved, so the stored list stays
                // as it was.
                if (coachMarks.length() > 0) {
                    DatabaseHelper.saveContent("coachmark", uid, "content", response, false, "");
                }
            }
        } catch (Exception e) {
            AppServices.get().getLogger().log(TAG + "\n getCoachMarkFromServer = " + e.getMessage());
        }
    }

    public static void uploadCoachMark() {
        try {
            HttpClient client = new HttpClient();
            String[] uids = DatabaseHelper.getAllUserIds();

            for (int i = 0; i < uids.length; i++) {
                // The stop flag is checked before each user, so the loop ends before the next PUT.
                if (AppConstants.AppFlags.syncStopped) {
                    return;
                }

                String uid = uids[i];
                if (AppConstants.AppFlags.syncStopped) {
                    return;
                }

                // Each user's pending coach mark is kept under its own key, "temp_coachmark" + uid.
                final String coachMarkVal = DatabaseHelper.getContent("temp_coachmark", "temp_coachmark" + uid, "content");
                if (coachMarkVal.length() > 0) {
                    HttpResponse response = client.put(AppConstants.ApiUrls.SET_COACH_MARK_URL + "&uid=" + uid + "&requestfrom=syncservice", coachMarkVal, null);
                    if ((response.getStatusCode() == HttpResponse.STATUS_OK) && (response.getBody() != null)) {
                        DatabaseHelper.updateContent("coachmark", uid, "content", coachMarkVal, "temp_coachmark" + uid);
                        AppServices.get().getLogger().log(TAG + "\n Successfully uploaded the coachmark.");
                    } else {
                        AppServices.get().getLogger().warn(TAG + "\n uploadCoachMark there is no data in server or some exception ");
                    }
                }
            }
        } catch (Exception e) {
            AppServices.get().getLogger().log(TAG + "\n uploadCoachMark = " + e.getMessage());
        }
    }
}

/*
 * Syncs per-user course status records with the server. getCourseStatus fetches the status list
 * for each user that SyncManager selects and saves every record with the current time as its
 * timestamp. A failure for one user is logged and the loop moves on to the next.
 * uploadCourseStatus sends the pending records and saves them again with their own timestamps.
 * Exceptions are logged and printed, not thrown.
 */
package app.sync2;

import common.AppConstants;
import common.HttpClient;
import common.HttpResponse;
import common.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import data.DatabaseHelper;
import services.AppServices;

/**
 * Handles syncing of course completion
 */
public abstract class CourseStatusSync {
    private static final String TAG = "d";

    public static void getCourseStatus(boolean startup) {
        try {
            String[] uids = SyncManager.getSyncUserIds(startup);
            for (String uid : uids) {
                try {
                    String getStatusUrl = AppConstants.ApiUrls.GET_COURSE_STATUS_URL + "&uid=" + uid + "&requestfrom=syncservice";
                    HttpClient restClient = new HttpClient();
                    HttpResponse resultResponse = restClient.get(getStatusUrl);
                    // A null response, or any status other than 200, leaves this user's stored
                    // statuses untouched.
                    if ((resultResponse != null) && (resultResponse.getStatusCode() == HttpResponse.STATUS_OK)) {
                        JSONArray resultRecords = new JSONArray(resultResponse.getBody());
                        for (int i = 0; i < resultRecords.length(); i++) {
                            JSONObject courseStatusObj = resultRecords.getJSONObject(i);
                            // Each record is saved under the uid it carries, not the loop's uid,
                            // stamped with the local time of the fetch.
                            DatabaseHelper.saveCourseStatus(courseStatusObj.getString("nid"), courseStatusObj.getString("uid"), courseStatusObj.getString("status"), courseStatusObj.getString("faculty_id"), String.valueOf(StringUtils.getCurrentTimestamp()));
                        }
                    }
                } catch (Exception e) {
                    AppServices.get().getLogger().log(TAG + " getCourseStatus uid: " + uid + " err: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            AppServices.get().getLogger().log(TAG + " getCourseStatus " + e.getMessage());
            e.printStackTrace();
        }
    }

    public static void uploadCourseStatus() {
        try {
            JSONArray pendingStatuses = DatabaseHelper.getPendingCourseStatus();
            // With nothing pending, no request is made.
            if (pendingStatuses == null || pendingStatuses.length() == 0)
                return;

            HttpClient restClient = new HttpClient();
            String setStatusUrl = AppConstants.ApiUrls.SET_COURSE_STATUS_URL + "&requestfrom=syncservice";
            // All pending statuses go in one POST. On a 200 they are saved again as no longer
            // pending; any other status is only logged and they wait for the next run.
            HttpResponse response = restClient.post(setStatusUrl, pendingStatuses.toString());

            if (response.getStatusCode() != HttpResponse.STATUS_OK) {
                AppServices.get().getLogger().log(TAG + " uploadCourseStatus Error uploading data status: " + response.getStatusCode());
            } else {
                for (int i = 0; i < pendingStatuses.length(); i++) {
                    JSONObject sent = pendingStatuses.getJSONObject(i);
                    // Each record is saved again with the timestamp it was sent with, unlike
                    // getCourseStatus, which stamps the current time.
                    DatabaseHelper.saveCourseStatus(sent.getString("nid"), sent.getString("uid"), sent.getString("status"), sent.getString("faculty_id"), sent.getString("timestamp"));
                }
            }

        } catch (Exception e) {
            AppServices.get().getLogger().log(TAG + " uploadCourseStatus " + e.getMessage());
            e.printStackTrace();
        }
    }
}

/*
 * Fetches learning-path and program-list data from the server and stores the raw response bodies
 * locally. Each sync method makes one GET and writes the body to the database only on an OK
 * status. Any exception is logged and swallowed, so callers never see a failure. objectMapToArray
 * is a separate helper that turns a keyed JSON object into an array.
 */
package app.sync2;

import common.AppConstants;
import common.ConfigStore;
import common.HttpClient;
import common.HttpResponse;
import data.DatabaseHelper;
import services.AppServices;
import services.ServiceConstants;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LearningPathSync {

    private static final String logTag = "h";

    // this converts the title as the key into the array of json object and return the string
    public static String objectMapToArray(String jsonObject) throws JSONException {
        JSONObject jsonObjectResponse = new JSONObject(jsonObject);
        Iterator<String> objectKeys = jsonObjectResponse.keys();
        JSONArray jsonArrayResponse = new JSONArray();
        while (objectKeys.hasNext()) {
            String key = objectKeys.next();
            JSONObject object = jsonObjectResponse.getJSONObject(key);
            object.put("title", key);
            jsonArrayResponse.put(object);
        }
        return jsonArrayResponse.toString();
    }

    public static void syncUserLearningPath(boolean isForceRefresh) {
        // The user id is read before the try so the error log can include it.
        String userId = AppServices.getInstance().getSession().getUserID();
        try {
            String learningPathUrl = AppConstants.ApiUrls.USER_LEARNING_PATH + "&uid=" + userId + "&requestfrom=syncservice";
            HttpClient httpClient = new HttpClient();
            HttpResponse response = httpClient.get(learningPathUrl);
            // Unlike the other two sync methods, this one checks for a null response before
            // reading the status.
            if (response != null && response.getStatusCode() == ServiceConstants.Network.HttpStatus.OK.getCode()) {
                String responsePayload = response.getBody();
                // save the learning path of the user in the database
                DatabaseHelper.saveUserLearningPath(responsePayload, userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppServices.getInstance().getLogger().error(logTag + " error getting learning path for user: " + userId + " error: " + e.getMessage());
        }
    }

    public static void syncLearningPathSettings() {
        try {
            // The endpoint comes from the "learning_path_url" config value rather than from a
            // fixed API constant.
            HttpResponse response = new HttpClient().get(ConfigStore.getInstance().getString("learning_path_url"));
            if (response.getStatusCode() == ServiceConstants.Network.HttpStatus.OK.getCode()) {
                String settings = response.getBody();
                // save the learning path settings to the database.
                DatabaseHelper.saveObject("learning_path_settings", "learning_path_settings", "content", settings, false, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppServices.getInstance().getLogger().error(logTag + " getLearningPathSettings " + e.getMessage());
        }
    }

    public static void syncProgramList() {
        try {
            HttpResponse response = new HttpClient().get(AppConstants.ApiUrls.PROGRAM_LIST);
            if (response.getStatusCode() == ServiceConstants.Network.HttpStatus.OK.getCode()) {
                String programList = response.getBody();
                // save the program_list to database
                DatabaseHelper.saveObject("program_list", "program_list", "content", programList, false, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppServices.getInstance().getLogger().error(logTag + " getProgramList " + e.getMessage());
        }
    }
}

/*
 * Fetches the signed-in user's record and stores the whole JSON object as "user"/uid content,
 * replacing the previous one. A refused request keeps the stored record, and a body that is not a
 * JSON object is logged and ignored.
 */
package app.sync2;

import common.AppConstants;
import common.HttpClient;
import common.HttpResponse;
import data.DatabaseHelper;
import services.AppServices;

import org.json.JSONObject;

/** The signed-in user's record ("user"/uid: created, groups, ...), which the trial check reads. */
public class UserDataSync {

    public static void download(boolean fullSync) {
        try {
            String uid = AppServices.getInstance().getSession().getUserID();
            HttpResponse response = new HttpClient().get(AppConstants.ApiUrls.USER_DATA + "&uid=" + uid + "&requestfrom=syncservice");
            if (response.getStatusCode() == HttpResponse.STATUS_OK) {
                JSONObject user = new JSONObject(response.getBody());
                DatabaseHelper.saveContent("user", uid, "content", user.toString(), false, "");
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error("UserDataSync download " + e.getMessage());
        }
    }
}

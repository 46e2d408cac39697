/*
 * Deletes downloaded content for the current user's groups once a trial or product allowance has
 * run out. checkIsTrialExpired reads the user's products and groups from the database and, for
 * each group, looks at the first product listed for it. A trial title sends the group to
 * checkTrialUser, which compares watched time and account age against encrypted hour and day
 * limits. Any other title goes to checkMaxHoursExpired, which checks the products with the largest
 * watch-hour allowance against summed view history and an expiry date. Expired groups are handed
 * to ContentDeleter, and errors are logged rather than thrown.
 */
package app.sync2;

import android.database.Cursor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.ContentDeleter;
import crypto.CryptoHelper;
import common.StringUtils;
import data.DatabaseHelper;
import app.database.Database;
import services.AppServices;

/**
 * Checks trial expiry hour and time
 */
public class TrialExpiryChecker {
    private static final String TAG = "a";

    /**
     * The limits come from an encrypted JSON record with "hours" and "days"; a null or empty
     * result after decrypting means no limit applies. For example, hours "2" and days "7" give
     * 7200 seconds and a cut-off of created plus 604800 seconds. Watching more than 7200 against a
     * positive limit, or the current time passing the cut-off, deletes every group of the user.
     */
    private void checkTrialUser(String uid) {
        try {
            String info = CryptoHelper.decrypt(CryptoHelper.getKey(), 256, DatabaseHelper.getValue("trailuserinfo", "trailuserinfo-123"));
            if (info == null || info.length() <= 0) {
                //There is no limit set, return
                return;
            }

            JSONObject jsonObject = new JSONObject(info);
            String maxHours = jsonObject.getString("hours");
            String maxDays = jsonObject.getString("days");

            double maxWatchDuration = Double.parseDouble(maxHours);
            double videoWatched = Double.parseDouble(DatabaseHelper.getWatchDuration(uid));
            maxWatchDuration = maxWatchDuration * 60 * 60;   //hours to seconds
            //if max watch duration is not positive, don't limit the watch duration

            String response = DatabaseHelper.getContent("user", uid, "content");
            JSONObject userobj = new JSONObject(response);
            // The user's "created" value is treated as epoch seconds, the same unit as
            // currentTimestamp below.
            long created_ts = Long.parseLong(userobj.getString("created"));
            JSONArray groups = new JSONArray(userobj.get("groups").toString());

            long currentTimestamp = System.currentTimeMillis() / 1000;
            long maxTime = created_ts + (Integer.parseInt(maxDays) * 24 * 60 * 60);
            if ((maxWatchDuration > 0 && videoWatched > maxWatchDuration) || maxTime < currentTimestamp) {
                AppServices.get().getLogger().log(TAG + "Deleting content belonging to group " + groups.toString());

                ContentDeleter.deleteContent(groups);
            }
        } catch (Exception e) {
            AppServices.get().getLogger().log(TAG + " checkExpiryOfTrailUser " + e.getMessage());
        }
    }

    /**
     * Adds the summed server_duration to the summed duration of this group's view-history rows
     * whose server_time is after created, or is null or empty. A sum over no rows comes back null
     * and is read as 0.0. Any failure returns 0, which counts as nothing watched.
     */
    private float getTotalWatchDuration(String groupId, long created) {
        float total_duration = 0;

        try {
            String[] columns = new String[]{"sum(server_duration)", "sum(duration)"};
            String selection = "group_id in (?) and (server_time > CAST(? as integer) OR server_time is NULL OR server_time = '')";
            String[] selectionArgs = new String[]{groupId, created + ""};

            Cursor cursor = Database.query("videoviewhistory", columns, selection, selectionArgs, null, null, null);
            String server_duration = "0.0";
            String duration = "0.0";
            if (cursor != null && cursor.moveToFirst()) {
                server_duration = cursor.getString(0);
                duration = cursor.getString(1);
            }
            if (server_duration == null || server_duration.length() == 0) {
                server_duration = "0.0";
            }
            if (duration == null || duration.length() == 0) {
                duration = "0.0";
            }

            total_duration = Float.parseFloat(server_duration) + Float.parseFloat(duration);

        } catch (Exception e) {
            AppServices.get().getLogger().log(TAG + " getTotalDurationOfVideoWatched " + e.getMessage());
            e.printStackTrace();
        }

        return total_duration;
    }

    /**
     * Returns each product whose groups array contains groupId, in the original order; a product
     * that lists the group twice is added twice. A null or empty groupId gives an empty array, and
     * a parse error returns whatever was collected up to that point.
     */
    private JSONArray getProductsOfGroup(String groupId, JSONArray products) {
        JSONArray result = new JSONArray();
        if (groupId == null || groupId.length() == 0) {
            return result;
        }
        try {
            for (int i = 0; i < products.length(); i++) {
                JSONObject obj = products.getJSONObject(i);
                JSONArray grps = obj.getJSONArray("groups");
                for (int index = 0; index < grps.length(); index++) {
                    String grp = grps.getString(index);
                    if (grp.equals(groupId)) {
                        result.put(products.getJSONObject(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppServices.get().getLogger().log(TAG + " getProductsOfGroup " + e.getMessage());
        }
        return result;
    }

    /**
     * The first pass skips trial titles and records, for each group key, the largest watch_hours.
     * A product priced above zero counts as 1000000 hours. If the product at index 0 is not a
     * trial and reads "0.0" hours, nothing is checked at all. The second pass returns every
     * product whose key is in the map and whose own watch_hours equals that maximum. For example,
     * two products for key A with 5 and 10 hours keep only the 10-hour one.
     */
    private JSONArray getProductsWithMaxWatchDuration(JSONArray products) {
        HashMap<String, Float> map = new HashMap();
        JSONArray result = new JSONArray();
        try {
            for (int i = 0; i < products.length(); i++) {
                JSONObject obj = products.getJSONObject(i);

                String title = products.getJSONObject(i).getString("title");
                if (title.toLowerCase().contains("trial")) {
                    //Ignore trial title
                    continue;
                }
                JSONArray grps = obj.getJSONArray("groups");
                String key = StringUtils.getGroupKey(grps);
                // Missing or null watch_hours read as "0.0", which is the exact string the index-0
                // check compares against.
                String hour = obj.has("watch_hours") && !obj.isNull("watch_hours") ? obj.getString("watch_hours") : "0.0";
                if (hour.equals("0.0") && i == 0) {
                    //First product has no watch hours: nothing to check
                    return new JSONArray();
                }

                String price = obj.has("price") ? obj.getString("price")
                        : null;
                if (price != null && price.length() > 0 && Double.parseDouble(price) > 0) {
                    hour = "1000000";
                }


                Float value = Float.parseFloat(hour);
                if (!map.containsKey(key) || map.get(key) < value) {
                    map.put(key, value);
                }
            }


            //Get all products with the max watch duration accross the groups
            for (String key : map.keySet()) {
                for (int i = 0; i < products.length(); i++) {
                    JSONObject obj = products.getJSONObject(i);
                    String k = StringUtils.getGroupKey(obj.getJSONArray("groups"));
                    if (k.equals(key)) {
                        if (StringUtils.hasValidField(obj, "watch_hours")) {
                            if (Float.parseFloat(obj.get("watch_hours").toString()) == map.get(key)) {
                                result.put(obj);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppServices.get().getLogger().log(TAG + " getProductsWithMaxWatchDuration " + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sums each group's watched seconds since created and converts the total to hours; 5400 plus
     * 1800 seconds gives 2.0.
     */
    private Float getTotalWatchDurationHours(JSONArray groups, long created) throws JSONException {
        float totalDuration = 0.0F;
        for (int i = 0; i < groups.length(); i++) {
            String key = groups.getString(i);

            float duration = getTotalWatchDuration(key, created);
            totalDuration += duration;
        }
        return totalDuration / 60 / 60;
    }

    /**
     * Only products that carry a created value or have a trial title are checked. Watched hours
     * are summed across the product's groups from its created time, or from 0 when it has none.
     * The expiry text is parsed as yyyy-MM-dd HH:mm:ss in the default time zone and counts once it
     * lies before now. Exceeding a positive hour limit, or a passed expiry, deletes that product's
     * groups.
     */
    private void checkMaxHoursExpired(JSONArray products, String uid) {
        try {
            final JSONArray productsToCheck = getProductsWithMaxWatchDuration(products);
            for (int currIndex = 0; currIndex < productsToCheck.length(); currIndex++) {
                JSONObject product = productsToCheck.getJSONObject(currIndex);
                JSONArray groups = product.getJSONArray("groups");

                String hours = product.has("watch_hours") && !product.isNull("watch_hours") ? product.getString("watch_hours") : "0.0";

                if (product.has("created") || product.getString("title").toLowerCase().contains("trial")) {
                    String response = DatabaseHelper.getContent("user", uid, "content");
                    JSONObject obj = new JSONObject(response);

                    long created_user = Long.parseLong(obj.getString("created"));
                    long created = product.has("created") ? Long.parseLong(product.get("created").toString()) : 0;
                    if (hours == null || hours.length() == 0) {
                        continue;
                    }

                    final DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    boolean hasExpired = false;
                    if (product.has("expiry")) {
                        Date date = format.parse(product.getString("expiry"));

                        hasExpired = date.compareTo(new Date()) < 0;
                    }

                    Float totalDuration = getTotalWatchDurationHours(groups, created);

                    float maxHours = Float.parseFloat(hours);
                    if ((maxHours > 0 && totalDuration > maxHours) || hasExpired == true) {

                        AppServices.get().getLogger().log(TAG + "Deleting content belonging to group " + groups.toString());
                        ContentDeleter.deleteContent(groups);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppServices.get().getLogger().log(TAG + " isMaxHoursExpired " + e.getMessage());
        }
    }

    /**
     * Checks if a the user's course has expired
     */
    public void checkIsTrialExpired() {
        // Empty product data means there is nothing to check. Only the first matching product of
        // each group decides which check runs, so the order of products in the stored list
        // matters.
        try {
            String uid = AppServices.get().getUserSession().getUserID();
            String prod = DatabaseHelper.getContent("userproducts", uid, "content");
            if (prod == null || prod.length() == 0) {
                return;
            }
            JSONArray products = new JSONArray(prod);
            String response = DatabaseHelper.getContent("user", uid, "content");
            JSONObject obj = new JSONObject(response);
            JSONArray groups = obj.getJSONArray("groups");
            for (int index = 0; index < groups.length(); index++) {
                String grp = groups.getString(index);
                JSONArray groupProducts = getProductsOfGroup(grp, products);
                // A trial group leads to checkTrialUser, which can delete every group of the user,
                // not just this one.
                String title = groupProducts.getJSONObject(0).getString("title");
                if (title.toLowerCase().contains("trial")) {
                    checkTrialUser(uid);
                } else {
                    checkMaxHoursExpired(groupProducts, uid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppServices.get().getLogger().log(TAG + " checkIsTrailExpired " + e.getMessage());
        }
    }
}

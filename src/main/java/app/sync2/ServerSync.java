/*
 * Pulls per-user and per-device state from the server and writes it to the local database: device
 * validity, purchased products and their latest expiry, app settings, trial access and the user's
 * SD cards. The methods are independent. Each makes a single GET, acts only on status 200 and logs
 * rather than throws on failure. Several of them read AppConstants.AppFlags.syncStopped after the
 * request returns, so a stop set while the request is in flight discards its result. The settings
 * and trial bodies are stored encrypted, and both update the last sync time.
 */
package app.sync2;

import common.AppConstants;
import common.ConfigStore;
import common.HttpClient;
import common.HttpResponse;
import common.StringUtils;
import crypto.CryptoHelper;
import data.DatabaseHelper;
import services.AppServices;
import services.ServiceConstants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ServerSync {
    private static String logTag = "SyncDevice";

    /**
     * Requires a logged-in user; with an empty user id nothing is sent.
     */
    public static void syncDeviceValidity() {
        try {
            HttpClient httpClient = new HttpClient();
            String userId = AppServices.getInstance().getSession().getUserID();
            if (userId.length() <= 0) {
                return;
            }
            String deviceId = AppServices.getInstance().getDevice().getDeviceId();
            String fcmRegId = AppServices.getInstance().getSession().getValue("fcmregid");
            HttpResponse res = httpClient.get(AppConstants.ApiUrls.DEVICE_VALIDATION + "&uid=" + userId + "&deviceid=" + deviceId + "&fcmregid=" + fcmRegId + "&devicetype=" + ConfigStore.getInstance().getString("systemtype"));
            if (AppConstants.AppFlags.syncStopped) {
                return;
            }
            // On 200, the stored device record and the device error are both cleared. On 403, the
            // device id is stored as a marker record, and an error built from the device message
            // prefix plus the configured ERROR_DEVICE text is set and shown. Any other status
            // leaves both unchanged.
            if (res.getStatusCode() == 200) {
                DatabaseHelper.deleteObject("device", deviceId);
                AppServices.getInstance().getDevice().setDeviceError("");
                return;
            } else if (res.getStatusCode() == 403) {
                AppServices.getInstance().getLogger().error(logTag + "\n isDeviceValid ");
                DatabaseHelper.saveObject("device", deviceId, "content", deviceId, false, "");
                String errorMessage = AppServices.getInstance().getDevice().getMessagePrefix() + ConfigStore.getInstance().getString("ERROR_DEVICE");
                AppServices.getInstance().getDevice().setDeviceError(errorMessage);
                AppServices.getInstance().getDevice().showMessage(errorMessage);
                return;
            } else {
                return;
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(logTag + "\n isDeviceValid = " + e.getMessage());
        }
    }

    /**
     * Synchronized, so overlapping callers run one after another. The raw product list is saved
     * first, then the latest expiry across all products is stored through saveProductExpiry.
     */
    public synchronized static void syncUserProducts() {
        try {
            HttpClient httpClient = new HttpClient();
            String userId = AppServices.getInstance().getSession().getUserID();
            if (userId.length() <= 0) {
                return;
            }
            HttpResponse res = httpClient.get(AppConstants.ApiUrls.USER_PRODUCTS + "&uid=" + userId + "&auth=true&requestfrom=syncservice");
            int statusCode = res.getStatusCode();
            if (statusCode == 200) {
                String userProducts = res.getBody();
                if (userProducts != null && userProducts.length() > 0) {
                    DatabaseHelper.saveObject("userproducts", userId, "content", res.getBody(), false, "");
                    // A body that is not a JSON array throws here after the raw list was already
                    // saved, so the expiry is not updated.
                    JSONArray userProduct = new JSONArray(userProducts);
                    String maxExpiryDate = "";
                    DateFormat dataformat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    if (userProduct.length() > 0) {
                        for (int i = 0; i < userProduct.length(); i++) {
                            // Errors are caught per product, so one with no "expiry" field or an
                            // unparseable date is skipped and the rest are still compared.
                            try {
                                JSONObject product = userProduct.getJSONObject(i);
                                String expiryDate = product.getString("expiry");
                                if (expiryDate != null && expiryDate.length() > 0) {
                                    // The first non-empty expiry is taken as given without
                                    // parsing. Later ones are parsed with the yyyy-MM-dd pattern
                                    // and win only if strictly later, and a winner is stored in
                                    // reformatted form. For three products whose expiries rise in
                                    // order, the third ends up as the maximum.
                                    if (maxExpiryDate.equals("")) {
                                        maxExpiryDate = expiryDate;
                                    } else {
                                        Date productExpiryDate = dataformat.parse(expiryDate);
                                        Date maxDate = dataformat.parse(maxExpiryDate);
                                        if (maxDate.before(productExpiryDate)) {
                                            maxExpiryDate = dataformat.format(productExpiryDate);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                AppServices.getInstance().getLogger().error("downloadPendingUserProducts: " + e.getMessage());
                            }
                        }
                        Calendar nextYear;
                        // When no product has a usable expiry, the stored value defaults to two
                        // years after the current time.
                        if (maxExpiryDate.length() == 0) {
                            Date now = new Date();
                            nextYear = Calendar.getInstance();
                            nextYear.setTime(now);
                            nextYear.add(Calendar.YEAR, 2);
                            maxExpiryDate = dataformat.format(nextYear.getTime());
                        }
                        // Always true at this point, since the block above fills an empty value.
                        if (maxExpiryDate.length() > 0) {
                            DatabaseHelper.saveProductExpiry(maxExpiryDate);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(logTag + "\n isProductValid = " + e.getMessage());
        }
    }

    public static void syncAppSettings() {
        try {
            HttpClient httpClient = new HttpClient();
            AppServices.getInstance().getDevice().getDeviceId();
            HttpResponse res = httpClient.get(AppConstants.ApiUrls.SYNC_SETTINGS + "&requestfrom=syncservice");
            if (AppConstants.AppFlags.syncStopped) {
                return;
            }
            if (res.getStatusCode() == 200) {
                // The old record is deleted before the new one is saved under the same fixed id.
                // The body is encrypted with CryptoHelper's key and a size argument of 256 before
                // storage.
                DatabaseHelper.deleteObject("syncsettings", "syncsettings-123");
                DatabaseHelper.saveObject("syncsettings", "syncsettings-123", "content", CryptoHelper.encrypt(CryptoHelper.getKey(), 256, res.getBody()), false, "");
                DatabaseHelper.saveLastSyncTime(StringUtils.currentTimestamp());
                return;
            }
            return;
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(logTag + "\n isDeviceValid = " + e.getMessage());
        }
    }

    public static void syncTrailUserAccess() {
        try {
            HttpClient httpClient = new HttpClient();
            String apiUrl = AppConstants.ApiUrls.TRAIL_USER_ACCESS + "?auth=true&requestfrom=syncservice";
            HttpResponse res = httpClient.get(apiUrl);
            if (AppConstants.AppFlags.syncStopped) {
                return;
            }
            if (res.getStatusCode() == 200 && res.getBody() != null) {
                String trialInfo = res.getBody();
                try {
                    JSONObject trialJson = new JSONObject(trialInfo);
                    // A body that parses but has neither "hours" nor "days" is ignored, and
                    // nothing is stored.
                    if (!trialJson.has("hours") && !trialJson.has("days")) {
                        return;
                    }
                } catch (Exception e) {
                    AppServices.getInstance().getLogger().error(logTag + "\n syncTrailUserAccessInfo  JSON object issue = " + e.getMessage());
                }
                DatabaseHelper.deleteObject("trailuserinfo", "trailuserinfo-123");
                DatabaseHelper.saveObject("trailuserinfo", "trailuserinfo-123", "content", CryptoHelper.encrypt(CryptoHelper.getKey(), 256, res.getBody()), false, "");
                DatabaseHelper.saveLastSyncTime(StringUtils.currentTimestamp());
                return;
            }
            return;
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(logTag + "\n syncTrailUserAccessInfo = " + e.getMessage());
        }
    }

    public static void syncUserSdcards() {
        JSONArray listSdcards;
        try {
            String userId = AppServices.getInstance().getSession().getUserID();
            // Unlike the other methods, a null user id is checked here as well as an empty one.
            if (userId == null || userId.length() == 0) {
                AppServices.getInstance().getLogger().error(logTag + " getUserSdcards user not found");
                return;
            }
            String url = AppConstants.ApiUrls.USER_SDCARDS + "&uid=" + userId;
            HttpResponse res = new HttpClient().get(url);
            if (res.getStatusCode() == ServiceConstants.Network.HttpStatus.OK.getCode()) {
                String responseBody = res.getBody();
                if (responseBody == null || responseBody.length() == 0) {
                    return;
                }
                listSdcards = new JSONArray(responseBody);
                // Each entry is reshaped: chipid becomes cid, deviceid becomes macaddress, and
                // chipid also serves as the record id. A missing field throws to the outer catch,
                // so later entries are not processed.
                for (int i = 0; listSdcards.length() > i; i++) {
                    JSONObject deviceJson = new JSONObject();
                    JSONObject listSdcardItem = listSdcards.getJSONObject(i);
                    deviceJson.put("chipname", listSdcardItem.getString("chipname"));
                    deviceJson.put("cid", listSdcardItem.getString("chipid"));
                    deviceJson.put("macaddress", listSdcardItem.getString("deviceid"));
                    deviceJson.put("uid", listSdcardItem.getString("uid"));
                    // On Android each card is stored with saveObject; every other system type uses
                    // updateObject with the same type, id and content.
                    if (ConfigStore.getInstance().getString("systemtype").equals("android")) {
                        DatabaseHelper.saveObject("sdcard", listSdcardItem.getString("chipid"), "content", deviceJson.toString(), false, "");
                    } else {
                        DatabaseHelper.updateObject("sdcard", listSdcardItem.getString("chipid"), "content", deviceJson.toString());
                    }
                }
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(logTag + " getUserSdcards " + e.getMessage());
        }
    }
}

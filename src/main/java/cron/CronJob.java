/*
 * Builds and holds the request for one content-sync fetch: its URL parameters, a cache key and the
 * starting timestamp. Each constructor fills the parameters for its kind of request: a plain
 * objects-modified request, an adaptive request for a user's groups, or one rebuilt from a stored
 * query string. All but the rebuilding one then call fillDefaults, which adds only keys not yet
 * present. CronManager reads the cache key, timestamp and final query string to send the request
 * and to queue its result.
 */
package cron;

import common.AppConstants.ApiUrls;
import common.AppConstants.SyncType;
import common.ConfigStore;
import common.StringUtils;
import net.RequestParams;
import data.DatabaseHelper;
import services.AppServices;

import java.net.MalformedURLException;

import org.json.JSONObject;

public class CronJob {
    private String userId = null;
    private String groupId = "";
    private boolean adaptive = false;
    /**
     * Used as the cron id when the response is queued; the constructors build it as
     * "objectsmodified-" or "objectsmodified-adaptive-" followed by the user id, or take it as
     * given.
     */
    private final String cacheKey;
    /**
     * getParams returns this same object, so a caller's put changes the URL that getQueryString
     * builds later.
     */
    private final RequestParams params;
    private final Long timestamp;
    private SyncType syncType = SyncType.AUTO;

    public CronJob(String cacheKey, RequestParams params, Long timestamp) {

        this.cacheKey = cacheKey;
        this.params = params;
        this.timestamp = timestamp;
        this.userId = AppServices.getInstance().getPreferences().getUserID();

        fillDefaults();
    }

    public CronJob(Long timestamp) throws MalformedURLException {
        this.cacheKey =
            "objectsmodified-" +
            AppServices.getInstance().getPreferences().getUserID();
        this.timestamp = timestamp;
        this.params =
            new RequestParams(ApiUrls.OBJECTS_MODIFIED);

        String clientName = ConfigStore.getInstance().getString("client_name");

        // For this client name the auth parameter is dropped from the request.
        if (clientName.equals("iTutor2")) {
            this.params.remove("auth");
        }

        try {
            JSONObject syncConfig = ConfigStore.getInstance().getJSONObject("sync");
            // The request is narrowed to the active group only when the sync config holds
            // group_sync set to false and an active group id is stored; a missing key leaves it
            // unfiltered. Any failure while reading the config is printed, and the job carries on
            // without a group filter.
            if (syncConfig.has("group_sync") &&
                !syncConfig.getBoolean("group_sync")) {
                String activeGroupId = AppServices.getInstance().getPreferences().getString("activegroupid");
                if (!StringUtils.isEmpty(activeGroupId)) {
                    this.groupId = activeGroupId;
                    params.put("groups", activeGroupId);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        fillDefaults();
    }

    /**
     * Rebuilds a job from a stored query string. The timestamp is read from "ts", or from
     * "timestamp" (as "iTutor2" sends it) when there is no "ts". If neither key is present,
     * Long.valueOf throws NumberFormatException. fillDefaults is not called, so the stored
     * parameters stay as they were.
     */
    public CronJob(String queryString, String cacheKey)
        throws MalformedURLException {
        this.params = new RequestParams(queryString);
        this.cacheKey = cacheKey;

        this.timestamp =
            Long.valueOf(this.params.has("ts") ? this.params.get("ts") : this.params.get("timestamp"));
    }

    public CronJob(String userId, String groups, Long timestamp, boolean adaptive)
        throws MalformedURLException {

        this.userId = userId;
        this.cacheKey =
            "objectsmodified-adaptive-" + userId;
        this.timestamp = timestamp;
        this.params = new RequestParams(ApiUrls.ADAPTIVE_OBJECTS_MODIFIED);
        this.params.put("uid", this.userId);
        this.params.put("adaptive", String.valueOf(adaptive));
        this.params.put("groups", groups);
        this.groupId = groups;
        this.adaptive = adaptive;
        fillDefaults();
    }

    /**
     * Adds only keys that are still absent, so anything a constructor already set wins. The
     * timestamp goes under "timestamp" for the client name checked here and under "ts" otherwise.
     * A null timestamp is sent as the text "null".
     */
    private void fillDefaults() {
        String clientName =
            ConfigStore.getInstance().getString("client_name");

        String userId =
            AppServices.getInstance().getPreferences().getUserID();

        if (!params.has("uid")) {
            params.put("uid", userId);
        }

        if (!params.has("userids")) {
            // Joins every local user id with commas, so ids u1 and u2 give "u1,u2".
            String userIds =
                StringUtils
                .join(
                    DatabaseHelper.getUserIds(), ",");
            params.put("userids", userIds);
        }

        if (clientName.equals("iTutor2")) {
            if (!params.has("timestamp")) {
                params.put("timestamp",
                    String.valueOf(this.timestamp));
            }
        } else {
            if (!params.has("ts")) {
                params.put("ts",
                    String.valueOf(this.timestamp));
            }
        }

        if (!params.has("synctype")) {
            params.put("synctype", SyncType.AUTO.name().toLowerCase());
        }
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * Returns the text "null" when no timestamp was given, and Long.parseLong rejects that text.
     */
    public String getTimestamp() {
        return String.valueOf(this.timestamp);
    }

    public RequestParams getParams() {
        return this.params;
    }

    public String getQueryString() {
        return this.params.toUrl();
    }

    /**
     * Overwrites the synctype parameter with the lower-cased enum name, so AUTO becomes "auto".
     */
    public void setSyncType(SyncType syncType) {
        params.put("synctype", syncType.name().toLowerCase());
    }
}

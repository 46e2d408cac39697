/*
 * Keeps each kind's last download time as a "<kind>_timestamp" object keyed by user id, and
 * decides when the automatic sync runs next.
 */
package app.sync2;

import common.ConfigStore;
import common.StringUtils;
import data.DatabaseHelper;
import services.AppServices;

/** Per-user download times of the incremental passes, and the schedule of the automatic sync. */
public class SyncTimestamps {

    private static final String LAST_AUTO_SYNC = "last_auto_sync";
    private static final long DEFAULT_INTERVAL_MINUTES = 60;

    public static String get(String kind, String uid) {
        return DatabaseHelper.getContent(kind + "_timestamp", uid, "content");
    }

    public static void set(String kind, String uid, String timestamp) {
        DatabaseHelper.saveContent(kind + "_timestamp", uid, "content", timestamp, false, "");
    }

    public static String getVideoFeedbackTimestamp(String uid) {
        return get("videofeedback", uid);
    }

    public static void setVideoFeedbackTimestamp(String uid, String timestamp) {
        set("videofeedback", uid, timestamp);
    }

    public static String getVideoViewTimestamp(String uid) {
        return get("videoview", uid);
    }

    public static void setVideoViewTimestamp(String uid, String timestamp) {
        set("videoview", uid, timestamp);
    }

    /** True once the configured minutes (auto_sync_interval, default 60) have passed since the last automatic sync. */
    public static boolean isSyncDue() {
        AppServices.Preferences prefs = AppServices.getInstance().getPreferences();
        long now = StringUtils.getCurrentTimestamp();
        long interval = DEFAULT_INTERVAL_MINUTES;
        try {
            // A missing or non-numeric setting throws NumberFormatException and leaves the default
            // in place.
            interval = Long.parseLong(ConfigStore.getInstance().getString("auto_sync_interval"));
        } catch (NumberFormatException ignored) {
            // the default
        }
        String last = prefs.getValue(LAST_AUTO_SYNC);
        // Times are compared in seconds (minutes × 60). With the default 60, last 1000 and now
        // 4000 give 3000 < 3600, so false; at now 4700 it returns true.
        if (!StringUtils.isEmpty(last) && now - Long.parseLong(last) < interval * 60) {
            return false;
        }
        // A true answer records now as the last run, so a second call right after returns false;
        // call it only when the sync will actually run.
        prefs.putValue(LAST_AUTO_SYNC, String.valueOf(now));
        return true;
    }
}

/*
 * Runs content sync against the server and keeps the last-sync timestamps in the metasyncsettings
 * table. runSyncJob and executeCron each read a stored timestamp, build a CronJob from it and pass
 * it to sendCronRequest. That method fetches the query URL, checks that the body is a JSON array,
 * writes it to a file in the sync directory and queues that file in DownloadQueue. Both entry
 * points hold syncLock, so only one of them runs at a time, and both stop early once
 * AppFlags.syncStopped is set. Since the stored time is parsed with Long.parseLong,
 * verifyTimestamps makes sure cron_last_sync_time holds a number.
 */
package cron;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.Database;
import common.AppConstants;
import common.AppConstants.AppFlags;
import common.AppConstants.SyncType;
import common.ConfigStore;
import common.HttpClient;
import common.HttpResponse;
import common.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import data.DatabaseHelper;
import data.DownloadQueue;

import common.StringUtils;
import services.AppServices;
import services.FileUtils;

import ui.ProgressUi;

public abstract class CronManager {

    /**
     * Shared monitor that serialises runSyncJob and executeCron across threads.
     */
    private static final Object syncLock = new Object();

    /**
     * Records the job's timestamp as cron_last_sync_time for the current user instead of storing a
     * cron row; any failure is only logged.
     */
    public static void addCron(CronJob job) {
        try {
            updateSyncTime(job.getTimestamp(), AppServices.getInstance().getPreferences().getUserID(), null);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error("CronManager Exception in add cron "+e.getMessage());
        }
    }
    public static void runSyncJob(SyncType syncType) {
        try {
            synchronized (syncLock) {
                Thread.currentThread().setName("BACKGROUND_THREAD");
                AppServices.getInstance().getLogger().info("Executing content sync cron job");
                AppServices.getInstance().getPreferences().putString("datasync", "true");

                // Returning here still runs the finally block, so datasync goes back to false and
                // the toast check still happens.
                if (AppFlags.syncStopped) {
                    return;
                }

                // An empty or non-numeric stored value makes parseLong throw; the catch below logs
                // it and no request is sent.
                Long timestamp = Long.parseLong(getLastSyncTime(AppServices.getInstance().getPreferences().getUserID()));
                CronJob syncJob = new CronJob(timestamp);
                syncJob.setSyncType(syncType);
                // Priority "0" marks the regular sync in the download queue, while the adaptive
                // request uses "1".
                sendCronRequest(syncJob, "0");
                ProgressUi.setAdaptiveSyncRunning(false);
                ProgressUi.getInstance().refresh();
            }

        } catch (Exception e) {
            AppServices.getInstance().getLogger().error("CronManager executeCron " + e.getMessage());
        } finally {
            try {
                AppServices.getInstance().getPreferences().putString("datasync", "false");
                JSONObject jsonObject = ConfigStore.getInstance().getJSONObject("sync");
                
                // The toast appears only if the sync config has show_sync_toast set to true.
                // Because it sits in finally, it also appears when the sync threw or was stopped.
                if (jsonObject.has("show_sync_toast") && Boolean.parseBoolean(jsonObject.get("show_sync_toast").toString())) {
                    AppServices.getInstance().getToaster().showToast("Sync completed successfully.");
                }
            } catch (Exception e) {
                AppServices.getInstance().getLogger().error("CronManager Exception in show_sync_toast "+e.getMessage());
            }
        }
    }

    public static void executeCron(SyncType syncType) {

        try {
            synchronized (syncLock) {
                Thread.currentThread().setName("BACKGROUND_THREAD");
                AppServices.getInstance().getLogger().info("Executing content sync cron job");
                AppServices.getInstance().getPreferences().putString("datasync", "true");

                if (AppFlags.syncStopped) {
                    return;
                }

                String currentUid = AppServices.getInstance().getPreferences().getUserID();
                Long adaptiveTimestamp =
                        Long.parseLong(getAdaptiveLastSyncTime(currentUid));

                CronJob adaptiveCronJob = new CronJob(adaptiveTimestamp);
                adaptiveCronJob.setSyncType(syncType);
                String userGroups = DatabaseHelper.getUserGroups(currentUid);
                ProgressUi.setAdaptiveSyncRunning(true);
                // The adaptive request is sent only when the stored group list for this user is
                // non-empty; either way the progress UI is refreshed.
                if(!StringUtils.isEmpty(userGroups)) {
                    CronJob adaptiveCronJobs = new CronJob(currentUid, userGroups, adaptiveTimestamp, true);
                    adaptiveCronJobs.setSyncType(syncType);
                    sendCronRequest(adaptiveCronJobs, "1");
                }
                ProgressUi.getInstance().refresh();
            }

        } catch (Exception e) {
            AppServices.getInstance().getLogger().error("CronManager executeCron " + e.getMessage());
        } finally {
            try {
                // Clears the adaptive-running flag even when the run threw or returned early.
                ProgressUi.setAdaptiveSyncRunning(false);
            } catch (Exception e) {
                AppServices.getInstance().getLogger().error("CronManager Exception in show_sync_toast " + e.getMessage());
            }
        }
    }

    /**
     * Fetches the job's URL and, for a valid response, stores the body on disk and enqueues it
     * under the job's cache key with the given priority. Nothing is thrown; each failure is
     * logged.
     */
    private static void sendCronRequest(CronJob cronJob, String priority) {
        try {
            String cronId = cronJob.getCacheKey();
            String uid = AppServices.getInstance().getPreferences().getUserID();
            String fcmId = AppServices.getInstance().getPreferences().getString("fcmregid");
            // Changes the job's own params, so the fcmregid preference value becomes part of the
            // query string built next.
            cronJob.getParams().put("fcmregid", fcmId);
            String url = cronJob.getQueryString();
            url = url + "&requestfrom=syncservice";
            HttpResponse response;
            response = new HttpClient().get(url);

            // Checked after the network call, so a stop requested during the wait drops this
            // response without writing or queuing it.
            if (AppFlags.syncStopped) {
                return;
            }
            if (response.getStatus() == HttpResponse.STATUS_OK) {
                boolean isValidJsonString = true;
                if (response.getBody().length() <= 0) {
                    AppServices.getInstance().getLogger().error("Cron Manager Cron with url " + url + " is failed  Content received as empty ");
                    isValidJsonString = false;
                } else {
                    try {
                        String value = response.getBody();
                        // The body must both start with [ and end with ] and parse as a JSONArray.
                        // For example, "[1] " with a trailing space parses but fails the bracket
                        // check, so it is not stored.
                        isValidJsonString = value.startsWith("[") && value.endsWith("]");
                        new JSONArray(response.getBody());
                    } catch (Exception e) {
                        AppServices.getInstance().getLogger().error("Cron Manager Cron with url " + url + " is failed " + e.getMessage());
                        isValidJsonString = false;
                    }
                }
                if (isValidJsonString) {
                    String SLASH = "/";
                    // Each response gets its own file in the sync directory, named after the
                    // current time in milliseconds.
                    String file =
                            AppConstants.Storage.getSyncDir() + SLASH + Calendar.getInstance().getTimeInMillis() + ".txt";
                    // Directory, file creation and write must each succeed before the file is
                    // queued; the first step that fails is logged and nothing is enqueued.
                    if (FileUtils.ensureParentDir(file)) {
                        if (FileUtils.createFile(file)) {
                            if (FileUtils.writeFile(file, response.getBody(), false)) {
                                DownloadQueue.enqueue(url, cronId, "FORMDOWNLOAD", file, priority);
                            } else {
                                AppServices.getInstance().getLogger().error("CronManager Write file failed ");
                            }
                        } else {
                            AppServices.getInstance().getLogger().error("CronManager File creation failed ");
                        }
                    } else {
                        AppServices.getInstance().getLogger().error("CronManager DIR creation failed ");
                    }
                }
            } else if (response.getStatus() == HttpResponse.STATUS_NOT_FOUND) {
                AppServices.getInstance().getLogger().error("Cron Manager Cron is not found url " + url);
                // This is done to update the timestamp if request result in 404 error
                updateSyncTime(String.valueOf(cronJob.getTimestamp()), uid, null);
            } else {
                AppServices.getInstance().getLogger().error("Cron Manager Cron with url " + url + " is failed ");
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger()
                    .error("Cron Manager Cron with url " + cronJob.getQueryString() + " is failed " + e.getMessage());
        }
    }

    /**
     * Reads adaptive_last_sync_time from the first metasyncsettings row. When the value is null,
     * empty or "0", the row is first seeded with cron_last_sync_time. A null value then returns
     * that cron time, while "" or "0" is still returned as read. No row or an error gives "0", and
     * a null uid gives an empty string.
     */
    public static String getAdaptiveLastSyncTime(final String uid) {
        String adaptiveTimestamp = "";
        SQLiteDatabase db = null;
        Cursor query = null;
        if (uid == null)
            return adaptiveTimestamp;
        try {
            String syncQuery = "SELECT adaptive_last_sync_time from metasyncsettings";
            query = Database.rawQuery(syncQuery, new String[]{});

            if (query != null && query.moveToFirst()) {
                adaptiveTimestamp = query.getString(0);
                if (adaptiveTimestamp == null || adaptiveTimestamp.equals("") || adaptiveTimestamp.equals("0")) {
                    updateAdaptiveSyncTime(getLastSyncTime(uid), uid, db);
                }
                if (adaptiveTimestamp == null)
                    return getLastSyncTime(uid);
                else {
                    return adaptiveTimestamp;
                }
            } else {
                return "0";
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error("CronManager getAdaptiveLastCronTimeStamp " + e.getMessage());
        } finally {
            if (query != null && !query.isClosed())
                query.close();
        }
        return "0";
    }


    /**
     * Rebuilds one CronJob per cron row from its stored url, used as a query string, and its
     * cron_id. A row whose url has no timestamp throws, which ends the loop and returns the jobs
     * built so far.
     */
    public static List<CronJob> getAllCronJobs() {
        List<CronJob> cronJobs = new ArrayList<CronJob>();
        Cursor query = null;
        try {
            query = Database.query("cron", new String[]{"cron_id", "url", "frequency"}, null, null, null, null, null);
            if (query.moveToFirst()) {
                do {
                    String url = query.getString(1);
                    String cronId = query.getString(0);
                    CronJob cron = new CronJob(url, cronId);
                    cronJobs.add(cron);
                } while (query.moveToNext());
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error("CronManager getAllCronJobs " + e.getMessage());
        } finally {
            if (query != null && !query.isClosed())
                query.close();
        }

        return cronJobs;

    }

    /**
     * Returns cron_last_sync_time from the first metasyncsettings row. It gives "0" when there is
     * no row or the read fails, and "" for a null uid or a null stored value.
     */
    public static String getLastSyncTime(final String uid) {
        final String INVALID_TIME_STAMP = "0";
        String cronTimeStamp = INVALID_TIME_STAMP;
        Cursor query = null;
        if (uid == null)
            return "";
        try {
            String SELECT_TIMESTAMPS = "SELECT cron_last_sync_time from metasyncsettings";
            query = Database.rawQuery(SELECT_TIMESTAMPS, new String[]{});
            if (query != null && query.moveToFirst()) {
                String value = query.getString(0);
                cronTimeStamp = (value != null) ? value : "";
            }

        } catch (Exception e) {
            AppServices.getInstance().getLogger().error("CronManager getLastCronTimeStamp " + e.getMessage());
        } finally {
            if (query != null && !query.isClosed())
                query.close();
        }
        return cronTimeStamp;
    }

    /**
     * Sets cron_last_sync_time to the smallest timestamp among the stored cron jobs and returns
     * true once that is done; jobs at 900, 300 and 500 give 300. The cron table is cleared only if
     * the value reads back equal. An all-zero or empty result, or any parse error, returns false.
     */
    private static boolean restoreTimestamp() {
        try {
            String uid = AppServices.getInstance().getPreferences().getUserID();

            AppServices.getInstance().getLogger().info("CronManager verifyTimestamp: cron_last_sync_time is empty. Attempting to get least timestamp from crontable " );
            long leastTimestamp = 0;
            List<CronJob> allCronJobs = getAllCronJobs();
            for (CronJob cronJob : allCronJobs) {
                String timestamp = cronJob.getTimestamp();
                long currentTimeStamp = Long.parseLong(timestamp);
                // A least value of 0 means nothing has been found yet, so a zero timestamp never
                // beats a later positive one.
                if (leastTimestamp == 0 || leastTimestamp > currentTimeStamp) {
                    leastTimestamp = currentTimeStamp;
                }
            }
            if (leastTimestamp > 0) {
                AppServices.getInstance().getLogger().error("CronManager verifyTimestamp: updating cron_last_sync_time with the least timestamp from crontable. timestamp : "+leastTimestamp);
                updateSyncTime(String.valueOf(leastTimestamp), uid, null);
                if (leastTimestamp == Long.parseLong(getLastSyncTime(uid)))
                    removeAllCronJobs();
                else
                    AppServices.getInstance().getLogger().error("CronManager Error occured while saving cron_last_sync_time. ");

                return true;
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error("CronManager verifyTimestamp " + e.getMessage());
        }
        return false;
    }

    /**
     * True only when the stored time is non-empty and, after trimming, not "0".
     */
    private static boolean hasLastSyncTime() {
        try {
            String lastSyncTime = getLastSyncTime(AppServices.getInstance().getPreferences().getUserID());
            return !(StringUtils.isEmpty(lastSyncTime)) && !lastSyncTime.trim().equals("0");
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error("CronManager verifyTimestamp " + e.getMessage());
        }
        return false;
    }

    public static void removeAllCronJobs() {
        AppServices.getInstance().getLogger().error("CronManager removing all cron jobs. stack: "+StringUtils.currentStackTrace());
        // Deletes every cron row, since "1=1" matches all rows.
        Database.delete("cron", "1=1", new String[]{});
    }

    private static void resetLastSyncTime() {
        try {
            String uid = AppServices.getInstance().getPreferences().getUserID();
            AppServices.getInstance().getLogger().debug("CronManager verifyTimestamp: Crontable and cron_last_sync_time both are empty");
            // Fall back to two months before now
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            int lastsyncoffset = -2;
            calendar.add(Calendar.MONTH, lastsyncoffset);
            // Stored in seconds: the calendar time two months back, in milliseconds, divided by
            // 1000, so 1700000000000 ms becomes "1700000000".
            String timestamp = String.valueOf(calendar.getTimeInMillis() / 1000);
            AppServices.getInstance().getLogger().debug("CronManager verifyTimestamp: Setting cron_last_sync_time as " + timestamp);
            updateSyncTime(timestamp, uid, null);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error("CronManager verifyTimestamp " + e.getMessage());
        }

    }

    /**
     * Tries an update first and inserts a new row only when the update reports zero changed rows.
     * A non-null db sends both calls through that handle instead of the default one.
     */
    public static void updateAdaptiveSyncTime(String lastSyncTime, String uid, SQLiteDatabase db) {
        try {
            AppServices.getInstance().getLogger().info("CronManager setting cron_last_sync_time as " + lastSyncTime);
            ContentValues values = new ContentValues();
            values.put("adaptive_last_sync_time", lastSyncTime);
            String where = "";
            String[] args = new String[]{};
            int updateFlag = 0;
            if (db == null) {
                updateFlag = Database.update("metasyncsettings", values, where, args);
            } else {
                updateFlag = Database.updateWith(db, "metasyncsettings", values, where, args);
            }

            if (updateFlag == 0) {
                if (db == null) {
                    Database.insert("metasyncsettings", null, values);
                } else {
                    Database.insertWith(db, "metasyncsettings", null, values);
                }
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error("CronManager updateAdaptiveSyncTime " + e.getMessage());
        }
    }

    /**
     * Unlike updateAdaptiveSyncTime, this checks for an existing metasyncsettings row with a query
     * and picks update or insert from that result, not from the update count.
     */
    private static void updateSyncTime(String lastSyncTime, String uid, SQLiteDatabase db) {
        try {
            AppServices.getInstance().getLogger().info("CronManager setting cron_last_sync_time as " + lastSyncTime);
            ContentValues values = new ContentValues();
            values.put("cron_last_sync_time", lastSyncTime);
            String where = "";
            String[] args = new String[]{};
            String selectFields = "cron_last_sync_time";
            Cursor query = Database.query("metasyncsettings", new String[]{selectFields}, null, null, null, null, null);
            if (query.moveToFirst()) {
                if (db == null)
                    Database.update("metasyncsettings", values, where, args);
                else
                    Database.updateWith(db, "metasyncsettings", values, where, args);

            } else {
                if (db == null) {
                    Database.insert("metasyncsettings", null, values);
                } else {
                    Database.insertWith(db, "metasyncsettings", null, values);
                }
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error("CronManager updateSyncTime " + e.getMessage());
        }
    }

    /**
     * Each fallback runs only when the step before it did not leave a usable value, so a failed
     * restore falls through to the two-month reset.
     */
    public static void verifyTimestamps() {
        if (hasLastSyncTime())
            return;

        if (restoreTimestamp())
            return;

        resetLastSyncTime();
    }
}

/*
 * Runs a sticky Android service that owns one long-lived worker thread, which loops until a
 * shutdown flag is set. On each pass it runs security and quiz-result checks, schedules first-time
 * and periodic sync, downloads, trial checks and log uploads, then sleeps on the thread's own
 * monitor. onStartCommand builds the thread and pool on first start or after the thread has ended;
 * a later start only notifies that monitor so the loop wakes early. onDestroy sets the flag and
 * notifies the same monitor, so the loop ends instead of sleeping again.
 */
package com.elvonia.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import common.AppConstants;
import common.ConfigStore;
import common.StringUtils;
import concurrent.ThreadPool;
import data.DatabaseHelper;
import localization.LocalizationConfig;
import services.AppServices;
import app.database.DatabaseManager;
import sync.SyncManager;
import tasks.SecurityCheck;
import app.sync2.SyncTimestamps;
import app.sync2.TrialExpiryChecker;
import app.download.DownloadManager;
import transfer.LogUploader;
import ui.ProgressUi;
import ng.AppUrls;

public class BackgroundService extends Service implements  Runnable {

    private static String TAG = "BackgroundActivity";

    /**
     * Wait counter of the background loop
     */
    private static int waitCounter = 0;

    /**
     * classname
     */
    private final String CLASSNAME = "BackgroundService";

    /**
     * default wait time
     */
    private final long DEF_WAIT_TIME = 20 * 60 * 1000;

    /**
     * object to lock while running the background jobs
     */
    private final Object backgroundJobLock = new Object();
    /**
     * Background thread
     */
    Thread thread = null;
    /**
     * SMS text for no internet for 1days
     */
    static final String SMS_NOINTERNET = "No internet available for 1 day for user %s";
    /**
     * Sleep time of Background thread
     */
    private long WAIT_TIME = 0;

    /**
     * set shutdown status
     */
    private boolean shutdown = false;

    /**
     * Background download utility
     */
    private DownloadManager downloadManager;

    /**
     * Created in onStartCommand with arguments 2, 7 and 10; service preparation, first-time sync,
     * auto sync and downloads run here, off the loop thread.
     */
    private ThreadPool threadPool;

    /**
     * Default constructor
     */
    public BackgroundService() {

    }

    /***
     * prepare services
     */
    private void prepareBackgroundServices() {

        // Both this method and runAutoSync lock the service instance, so preparation and auto sync
        // started from pool threads never run at the same time.
        synchronized (this) {
            // Renames the pool thread this job happens to run on, not the loop thread.
            Thread.currentThread().setName("BACKGROUND_THREAD");
            LocalizationConfig.getInstance().init();
            AssetManager.getInstance().init(this);
            AssetManager.getInstance().checkForUpdate();
            // cronjob
            CronManager.getInstance().runJobs();
        }
    }

    /**
     * runs the auto sync jobs, the sync job itself only when not on mobile data
     */
    private void runAutoSync(boolean isMobileData) {
        // Cron jobs always run; the sync job is skipped on mobile data, a flag read on the loop
        // thread before this job was queued.
        synchronized (this) {
            cron.CronManager.executeCron(AppConstants.SyncType.AUTO);
            if (!isMobileData) {
                cron.CronManager.runSyncJob(AppConstants.SyncType.AUTO);
            }
        }
    }

    /**
     * Runs on a pool thread through startDownloadFiles; downloadManager is assigned in
     * onStartCommand before the loop thread starts.
     */
    private void runDownloads() {  //Called in background thread
        downloadManager.downloadPending();
    }

    private void loadWaitTime() {
        try {
            // The value is used as a thread.wait timeout, so it is in milliseconds; "60000" gives
            // a one-minute sleep.
            final String waittime = ConfigStore.getInstance().get("background_job_freq");
            // An empty string falls back to DEF_WAIT_TIME, 20 * 60 * 1000 = 1,200,000 ms, which is
            // 20 minutes.
            WAIT_TIME = waittime.length() > 0 ? Long.parseLong(waittime) : DEF_WAIT_TIME;

        } catch (Exception e) {
            // A non-numeric or missing value throws, and the catch applies the same 20-minute
            // default.
            WAIT_TIME = DEF_WAIT_TIME;
        }
    }

    /**
     * resets the counter
     */
    public static void resetCounter() {
        // A zero counter makes the next pass with a completed app status schedule first-time sync
        // again.
        waitCounter = 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {


        super.onDestroy();
        try {

            AppServices.getInstance().getLogger().info("background service has stopped");

            // notify and wait need the thread's monitor; the loop sleeps on this same object.
            synchronized (thread) {

                if (thread.isAlive()) {
                    shutdown = true;
                    // Wakes the loop from wait(WAIT_TIME) so it reads the shutdown flag at once
                    // rather than after the full sleep.
                    thread.notify();
                    // Releases the monitor for up to five seconds, which lets the loop finish its
                    // pass and exit.
                    thread.wait(5000);
                    downloadManager.shutdown();
                    AppConstants.AppFlags.reset();
                    AppServices.getInstance().getLogger().info(TAG + " Background job is stopped up ");
                    if (thread.isAlive()) {
                        // If the loop is still running after five seconds, the interrupt ends any
                        // wait; the loop catches it and then sees shutdown is true.
                        thread.interrupt();
                    }
                }
            }

        } catch (InterruptedException e) {
            if( AppServices.getInstance() != null )
            AppServices.getInstance().getLogger().error(e.getMessage());
        } catch (Exception e) {
            // A null thread, as when the service is destroyed before onStartCommand, makes the
            // synchronized statement throw, and this catch logs it.
            if( AppServices.getInstance() != null )
            AppServices.getInstance().getLogger().error(e.getMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The wait time, pool, contexts, SyncManager and downloadManager are all set before
        // thread.start, so run() sees them ready.
        if (thread == null || (thread != null && !thread.isAlive())) {

            loadWaitTime();
            threadPool = new ThreadPool(2, 7, 10);
            CoreApplication.setAppContext(getApplicationContext());

            SyncManager.getInstance().setContext(getApplicationContext());
            SyncManager.getInstance().initialize();

            downloadManager = new DownloadManager();

            thread = new Thread(this);
            thread.start();
            thread.setName("BackGroundJobThread");

            AppServices.getInstance().getLogger().info("Starting new thread");

            AppUrls.refresh();

        } else {
            // The loop is alive, so notifying its monitor just starts the next pass early.
            synchronized (thread) {

                thread.notify();

            }

        }

        // START_STICKY asks the system to recreate the service after the process is killed.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(final Intent rootIntent) {

        // CoreBroadCastReciever sees the "fromservice" action and calls SyncManager.start, so sync
        // resumes after the app's task is swiped away.
        Intent restartServiceIntent = new Intent("com.elvonia.core.CoreBroadCastReciever");
        restartServiceIntent.setAction("fromservice");
        restartServiceIntent.setPackage(getPackageName());
        this.sendBroadcast(restartServiceIntent);

    }

    @Override
    public void run() {

        AppServices.getInstance().getLogger().info("Starting Background activity thread");

        while (!shutdown) {
            try {

                // Nothing but the sleep runs until the app status contains "completed".
                if (AppServices.getInstance().getPreferences().getAppStatus().contains("completed")) {

                    SecurityCheck.run();

                    Thread.currentThread().setName("BACKGROUND_THREAD");

                    // Quiz results are updated only while this timestamp preference is empty.
                    if(StringUtils.isEmpty(AppServices.getInstance().getPreferences().get("update_quiz_result_timestamp"))) {
                        DatabaseHelper.updateQuizResults();
                    }

                    threadPool.execute(() -> prepareBackgroundServices());

                    // Only the zero value schedules first-time sync, and the counter is raised
                    // only in the else branch below.
                    if (waitCounter == 0)
                        threadPool.execute(app.sync2.SyncManager::runFirstTimeSync);

                    if (!AppServices.getInstance().getDeviceInfo().areUrlsLoaded()) {
                        AppUrls.load();
                    }

                    // A pending download request with no sync running clears both flags and only
                    // starts downloads; the sync steps and the counter increment are skipped.
                    if (SyncManager.getInstance().isDownloadRequested() && !SyncManager.getInstance().isSyncInProgress()) {

                        SyncManager.getInstance().setDownloadRequested(false);
                        SyncManager.getInstance().setSyncInProgress(false);

                        startDownloadFiles();

                    } else {
                        final String forceSyncKey="user_force_sync";


                        // fetch all settings for app and set it in store

                        final String forcesync = AppServices.getInstance().getPreferences()
                                .get(forceSyncKey);

                        boolean isDatabaseUpdateAvailable = DatabaseManager.getInstance().isDatabaseUpdateAvailable();

                        startDownloadFiles();

                        app.sync2.SyncManager.runBackgroundSync();


                        final String incrementalSyncValue = ConfigStore.getInstance().get("incremental_sync");

                        // Incremental sync counts as enabled when the config value is "true" or
                        // empty.
                        if (incrementalSyncValue.equalsIgnoreCase("true")||incrementalSyncValue.length() == 0 ) {
                            // The user force flag is cleared before the job is queued, so a forced
                            // sync fires only once; a pending database update blocks both due and
                            // forced syncs.
                            if ((SyncTimestamps.isSyncDue() || forcesync.equalsIgnoreCase("true")) && !isDatabaseUpdateAvailable) {
                                AppServices.getInstance().getPreferences()
                                        .put(forceSyncKey, "false");
                                boolean isMobileData = ProgressUi.isMobileData();
                                threadPool.execute(() -> runAutoSync(isMobileData));


                            }
                        }

                        SyncManager.getInstance().setDownloadRequested(false);
                        waitCounter++;
                    }

                    synchronized (backgroundJobLock) {
                        new TrialExpiryChecker().checkIsTrialExpired();

                        LogUploader.sendLogs();
                        LogUploader.sendBookmarks();

                        // Counted after the increment, so with the else branch taken the upload
                        // runs when the counter reaches 6, 12 and so on.
                        if (waitCounter % 6 == 0) {
                            ActivityLog.upload("0");
                        }

                    }
                }
                // The loop sleeps only when it is not shutting down and no download or sync is
                // pending; otherwise it starts the next pass at once.
                synchronized (thread) {

                    if (!shutdown)
                        if (!SyncManager.getInstance().isDownloadRequested() && !SyncManager.getInstance().isSyncInProgress()) {
                            // Reloads the frequency when it is not positive, before using it as
                            // the timeout.
                            if (WAIT_TIME <= 0)
                                loadWaitTime();

                            thread.wait(WAIT_TIME);
                        }
                }
            } catch (InterruptedException e) {
                // An interrupt is logged and the loop goes back to its shutdown check.
                AppServices.getInstance().getLogger().error(TAG + " Exception in Background activity thread" + e.getMessage());
            }
        }

        AppServices.getInstance().getLogger().error(TAG + " Ending Background activity thread");
    }

    public void startDownloadFiles() {
        try {
            if (!AppServices.getInstance().getDownloadConfig().isDownloadDisabled()) {
                // Downloads are queued on the pool unless the download config disables them; any
                // exception is dropped.
                threadPool.execute(() -> runDownloads());
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

}

/*
 * Lazy singleton that delegates to cron.CronManager, written out in full because this class shares
 * its simple name: runJobs does nothing when no jobs are stored, and otherwise checks timestamps
 * before one AUTO sync.
 */
package com.elvonia.core;

import java.util.List;

import common.AppConstants;
import cron.CronJob;
import services.AppServices;

/**
 * Runs the cron jobs the cron package keeps: when content-sync requests are stored, the sync times are checked
 * against them and one regular content-sync request is made from there.
 */
public class CronManager {

    private static CronManager instance;

    public static synchronized CronManager getInstance() {
        if (instance == null) {
            instance = new CronManager();
        }
        return instance;
    }

    public void runJobs() {
        List<CronJob> jobs = cron.CronManager.getAllCronJobs();
        if (jobs.isEmpty()) {
            return;
        }
        AppServices.getInstance().getLogger().info("CronManager running " + jobs.size() + " stored cron jobs");
        cron.CronManager.verifyTimestamps();
        // One sync runs however many jobs are stored.
        cron.CronManager.runSyncJob(AppConstants.SyncType.AUTO);
    }
}

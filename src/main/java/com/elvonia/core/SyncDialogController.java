package com.elvonia.core;

import android.os.Handler;
import android.os.Looper;

import common.AppConstants;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import cron.CronManager;

import ui.ProgressUi;

import app.dialogs.GroupSyncManager;
import app.dialogs.SyncProgressDialog;

/**
 * Shows a sync progress dialog, runs the sync on one background thread and dismisses the dialog on
 * the main thread.
 */
public class SyncDialogController {

    /**
     * One thread runs queued syncs one after another in request order.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SyncProgressDialog progressDialog;

    public void showAndSync() {
        progressDialog = new SyncProgressDialog(
                CoreApplication.getActivity(),
                SyncProgressDialog.DialogType.CONTENT_SYNC
        );
        progressDialog.show();

        executor.execute(this::performSync);
    }

    // Wait for group sync to complete before starting content sync
    public void showAndSyncWhenReady() {
        progressDialog = new SyncProgressDialog(
                CoreApplication.getActivity(),
                SyncProgressDialog.DialogType.CONTENT_SYNC
        );
        progressDialog.show();

        if (GroupSyncManager.getInstance().isSyncing()) {
            // Content sync starts only when group sync calls this listener back.
            GroupSyncManager.getInstance().setListener(this::finishSyncCallback);
        } else {
            syncAsync();
        }
    }

    /**
     * Progress is reset to zero before the manual cron runs.
     */
    private void performSync() {
        ProgressUi.get().setProgress(0L);
        CronManager.executeCron(AppConstants.SyncType.MANUAL);
        mainHandler.post(this::hideDialog);
    }

    private void finishSyncCallback() {
        syncAsync();
    }

    /**
     * progressDialog holds only the latest dialog, so an earlier one shown by this instance is not
     * dismissed here.
     */
    private void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismissAfterDelay();
        }
    }

    /**
     * Runs the cron and then the sync job, in that order, on the worker thread.
     */
    private void syncThenHide() {
        AppConstants.SyncType syncType = AppConstants.SyncType.MANUAL;
        CronManager.executeCron(syncType);
        CronManager.runSyncJob(syncType);
        mainHandler.post(this::hideDialogOnUi);
    }

    private void syncAsync() {
        executor.execute(this::syncThenHide);
    }

    private void hideDialogOnUi() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismissAfterDelay();
        }
    }
}

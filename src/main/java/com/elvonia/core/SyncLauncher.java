/*
 * Sets the database's pending-update flag and closes all its connections, switches the stored sync
 * mode to default, then starts the scheduler.
 */
package com.elvonia.core;

import common.AppConstants;

import services.AppServices;

import app.database.DatabaseManager;

import yg.SyncScheduler;

//Sync entry point
public abstract class SyncLauncher {
    //Starts sync procedure
    public static void startSync() {
        DatabaseManager.getInstance().pendingUpdate = true;
        DatabaseManager.getInstance().closeAll();
        AppServices.get().prefs().setSyncMode(AppConstants.SyncMode.DEFAULT);
        SyncScheduler.start();
    }
}

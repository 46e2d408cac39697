/*
 * Background service that, on every start command, initializes sync, reseeds shared configuration
 * and starts syncing.
 */
package com.elvonia.vidyamandir;

import android.content.Intent;

import com.elvonia.core.BackgroundService;

import sync.SyncManager;

public class ServiceClass extends BackgroundService {

    @Override
    public int onStartCommand(Intent intent, int flag, int startid) {
        SyncManager.getInstance().initialize(getApplicationContext());

        // Config is seeded before startSync so that sync sees the same keys the activity sets.
        MainActivity.initializeconfig();
        SyncManager.getInstance().startSync();

        super.onStartCommand(intent,flag,startid);

        // START_STICKY asks the system to restart the service if it is killed.
        return START_STICKY;
    }


}

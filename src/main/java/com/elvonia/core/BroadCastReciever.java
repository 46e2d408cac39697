/*
 * Receives broadcasts, gives the shared SyncManager the receiver's context and tells it
 * connectivity changed, dropping any exception it throws.
 */
package com.elvonia.core;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import sync.SyncManager;

public class BroadCastReciever extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            SyncManager.getInstance().setContext(context);

            SyncManager.getInstance()
                    .onConnectivityChanged();

        } catch (Exception e) {
          e.getMessage();
        }
    }

}

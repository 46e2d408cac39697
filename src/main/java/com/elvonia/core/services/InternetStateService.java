/*
 * Started service that sets the online flag from the active network on each start command, then
 * keeps it current through a default-network callback registered only once and unregistered on
 * destroy. Readers use the static isOnline, which stays false until the service first starts.
 */
package com.elvonia.core.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.IBinder;

/** Follows whether the device is on line, so a regained connection can be told to the page. */
public class InternetStateService extends Service {

    /**
     * Volatile because the callback thread writes it while other threads read it.
     */
    private static volatile boolean online;

    private ConnectivityManager.NetworkCallback callback;

    /** True while the device has a connection. */
    public static boolean isOnline() {
        return online;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        online = info != null && info.isConnected();
        if (callback == null) {
            callback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    online = true;
                }

                @Override
                public void onLost(Network network) {
                    NetworkInfo active = cm.getActiveNetworkInfo();
                    // Rechecks rather than setting false, since another network may still be
                    // connected when one is lost.
                    online = active != null && active.isConnected();
                }
            };
            cm.registerDefaultNetworkCallback(callback);
        }
        // Asks the system to restart the service after it is killed; the intent may then be null,
        // and it is not read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (callback != null) {
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(callback);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

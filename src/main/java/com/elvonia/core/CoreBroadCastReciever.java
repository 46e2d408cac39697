/*
 * Replaces the base receiver's handling with an AsyncTask, so each broadcast is processed off the
 * main thread. The task stores the intent action in a static field and restarts sync on the
 * background service's "fromservice" request. It relaunches the main activity on media mount while
 * the app is in front, refreshes network state and calls the web view on connectivity change, and
 * tells the web view when the user unlocks. currentAction must be set before the handlers that
 * compare against it run.
 */
package com.elvonia.core;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;

import com.elvonia.core.services.InternetStateService;
import com.elvonia.core.webshell.BrowserShell;

import java.util.List;

import common.ConfigStore;
import services.AppServices;
import sync.SyncManager;

public class CoreBroadCastReciever extends BroadCastReciever {

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive is not called; this subclass calls SyncManager.onConnectivityChanged
        // only from handleNetworkChange.
        new ReceiverTask(context,intent).execute();
    }

    public class ReceiverTask extends AsyncTask<String, Object, String> {
        Context context;
        Intent intent;
        ReceiverTask(Context context, Intent intent){
            this.context = context;
            this.intent = intent;
        }

        @Override
        protected String doInBackground(String... object) {
            return runInBackground(object);
        }

        protected String runInBackground(String... list) {
            try {
                // Returns early when the app's service container is not available yet.
                if( AppServices.getInstance() == null )
                    return "";

                // Stored in the static field that handleMediaMounted and handleNetworkChange
                // compare against.
                currentAction = intent.getAction();
                SyncManager.getInstance().setContext(context);
                // The background service asks to be started again after its task was removed.
                if ("fromservice".equals(currentAction)) {
                    SyncManager.getInstance().start();
                }

                // A mount event relaunches the activity only when isAppInForeground confirms the
                // app is in front and not minimized.
                if (isAppInForeground(context)){
                    handleMediaMounted(context,intent);
                }

                handleConnectivityChange(context, intent);
                dispatchEvent(CoreBroadCastReciever.this, context, intent);



            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Reads the first running process; the result is true only when its name matches this package
     * and the "isAppMinimized" preference equals "false" ignoring case. No ActivityManager or an
     * empty process list gives false.
     */
    private static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = "";

        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
            if(tasks != null && tasks.size()>0) {
                packageName = am.getRunningAppProcesses().get(0).processName;
            }
        }
        if (packageName == null || packageName.length() <= 0)
            return false;
        else if (context.getPackageName().equalsIgnoreCase(packageName)) {
            boolean notMinimized = AppServices.getInstance().getPreferences().get("isAppMinimized").equalsIgnoreCase("false");
            if (notMinimized) {
                return true;
            }
        }
        return false;
    }


    private static void handleNetworkChange(Context context, Intent intent) {


        // Only connectivity and Wi-Fi state actions are handled; any other action leaves this
        // method at once.
        if (currentAction.equals(ConnectivityManager.CONNECTIVITY_ACTION) ||
                currentAction.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {

            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // short delay before reading the network state
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Network[] networks = conMgr.getAllNetworks();
            // Stops at the first connected network whether or not the app is in front, so one
            // broadcast triggers at most one refresh.
            for (Network network : networks) {
                NetworkInfo nwInfo = conMgr.getNetworkInfo(network);

                if (nwInfo != null && nwInfo.isConnected()) {

                    if (isAppInForeground(context) && InternetStateService.isOnline()) {

                        String privateip = AppServices.getInstance().getDeviceInfo().getPrivateIp();
                        // The device's private IP is saved to the config store before sync is told
                        // the network changed.
                        ConfigStore.getInstance().put("privateip", privateip);

                        SyncManager.getInstance().onConnectivityChanged();

                        // The web view call has to run on the UI thread, so it is posted to the
                        // shell activity.
                        BrowserShell.getBrowserShellActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BrowserShell.getBrowserShellActivity().getWebview().loadUrl("javascript:onInternetAvailable()");
                            }
                        });
                    }

                    break;

                }
            }
        }
    }

    /**
     * Starts empty so the equals comparisons do not fail before the first broadcast sets it.
     */
    static String currentAction = "";

    /**
     * Screen on and off only compute the lock state and discard it; user present also calls
     * onScreenLocked in the web view. Any exception, including one from the web view call, is
     * printed and dropped.
     */
    private void handleScreenEvent(Context context, Intent intent) {
        try {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                isScreenLocked(context);

            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                isScreenLocked(context);

            } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {

                isScreenLocked(context);

                BrowserShell.getBrowserShellActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BrowserShell.getBrowserShellActivity().getWebview().loadUrl("javascript:onScreenLocked()");
                    }
                });
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Locked when the keyguard restricts input; otherwise counted as locked when the device is not
     * interactive, for example with the screen off.
     */
    public static boolean isScreenLocked(Context context) {
        boolean isScreenLocked = false;
        KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            isScreenLocked = true;
        } else {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            isScreenLocked = !powerManager.isInteractive();
        }
        return isScreenLocked;
    }

    private static void dispatchEvent(final CoreBroadCastReciever broadcastReceiver, final Context context, final Intent intent) {

        broadcastReceiver.handleScreenEvent(context, intent);

    }
    public static void handleMediaMounted(Context context,Intent intent) {

        if (currentAction.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            String packageName = context.getPackageName();
            Intent launchIntent = new Intent(packageName);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // For package "a.b" this yields component "a.b/a.b.MainActivity".
            ComponentName component = ComponentName.unflattenFromString(packageName + "/" + packageName + ".MainActivity");

            launchIntent.setComponent(component);
            launchIntent.setAction("android.intent.action.MAIN");

            launchIntent.addCategory("android.intent.category.LAUNCHER");
            Bundle extras = new Bundle();
            extras.putString("SDCARDPATH", intent.getData().toString().replace("file://", ""));
            launchIntent.putExtras(extras);
            // FLAG_ACTIVITY_NEW_TASK is set because the start comes from a receiver context, not
            // an activity.
            context.startActivity(launchIntent);
        }

    }
    static void handleConnectivityChange(Context context, Intent intent) {
        handleNetworkChange(context, intent);
    }
}

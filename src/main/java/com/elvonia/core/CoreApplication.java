/*
 * Static holder filled in two ways: onCreate stores the instance and application context, and
 * other code sets the front activity, database version and icons through the setters. Each getter
 * returns null or 0 until its value has been set.
 */
package com.elvonia.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * The Application class and the app's static holder: the instance, the application context, the activity in
 * front, the content database version and the icons the notifications use.
 */
public class CoreApplication extends Application {

    private static CoreApplication instance;
    private static Context appContext;
    private static Activity activity;
    private static int databaseVersion;
    private static int notifIcon;
    private static int launcherIcon;
    /** 0: the loading dialog is a plain progress dialog. */
    private static int loaderResourceDrawable;

    @Override
    public void onCreate() {
        // Set before super.onCreate, so the holder is filled before anything later in start-up
        // reads it.
        instance = this;
        appContext = getApplicationContext();
        super.onCreate();
    }

    public static CoreApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Replaces the context onCreate stored; later getAppContext calls see the new one.
     */
    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Nothing here clears it, so it keeps the last activity set until another call replaces it.
     */
    public static void setActivity(Activity current) {
        activity = current;
    }

    public static int getDatabaseVersion() {
        return databaseVersion;
    }

    public static void setDatabaseVersion(int version) {
        databaseVersion = version;
    }

    public static void setNotifIcon(int icon) {
        notifIcon = icon;
    }

    public static void setLauncherIcon(int icon) {
        launcherIcon = icon;
    }

    public static int getLoaderResourceDrawable() {
        return loaderResourceDrawable;
    }
}

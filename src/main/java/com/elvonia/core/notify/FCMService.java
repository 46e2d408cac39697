/*
 * Lazy singleton over the private fcm_preferences file: values are saved and read as strings by
 * key, and the caller's context opens the file on every call.
 */
package com.elvonia.core.notify;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the small settings of the push-message side (such as ignore_webview_update). */
public class FCMService {

    private static final String PREFERENCES = "fcm_preferences";

    private static FCMService instance;

    public static synchronized FCMService getInstance() {
        if (instance == null) {
            instance = new FCMService();
        }
        return instance;
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void savePreference(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so an
        // immediate getPreference already sees the value.
        store(context).edit().putString(key, value).apply();
    }

    public String getPreference(Context context, String key, String defaultValue) {
        return store(context).getString(key, defaultValue);
    }
}

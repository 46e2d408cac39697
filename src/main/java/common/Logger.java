/*
 * Sends each message to the Android log under the instance's tag. error also copies the message
 * into LogStore, but only while the enablelog preference is "true" and an application context
 * exists. The thread-local storing flag keeps an error raised inside LogStore from being stored
 * again. The other methods forward to these.
 */
package common;

import android.util.Log;

import com.elvonia.core.CoreApplication;
import com.elvonia.core.LogStore;

import services.AppServices;

/**
 * The app's logger (handed out by AppServices.getLogger()), writing to the Android log; while Settings' "Enable log"
 * (preference enablelog) is "true", errors also go to the log store that LogUploader sends.
 */
public class Logger {

    /** Set while an error is being stored, so the store's own errors are not stored again. */
    private static final ThreadLocal<Boolean> storing = ThreadLocal.withInitial(() -> false);

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void log(String message) {
        Log.i(tag, String.valueOf(message));
    }

    public void info(String message) {
        Log.i(tag, String.valueOf(message));
    }

    public void debug(String message) {
        Log.d(tag, String.valueOf(message));
    }

    public void warn(String message) {
        Log.w(tag, String.valueOf(message));
    }

    public void logWarning(String message) {
        warn(message);
    }

    public void error(String message) {
        Log.e(tag, String.valueOf(message));
        // storing is checked first, so a nested call made while LogStore is writing returns before
        // the preferences are read.
        if (storing.get() || CoreApplication.getAppContext() == null
                || !"true".equals(AppServices.getInstance().getPreferences().get("enablelog"))) {
            return;
        }
        // The flag is cleared in finally, so an exception from LogStore does not leave storing
        // switched off for this thread.
        storing.set(true);
        try {
            LogStore.logError(tag + " " + message);
        } finally {
            storing.set(false);
        }
    }

    public void logError(String message) {
        error(message);
    }
}

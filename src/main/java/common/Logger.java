package common;

import android.util.Log;

/** The app's logger (handed out by AppServices.getLogger()), writing to the Android log. */
public class Logger {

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
    }

    public void logError(String message) {
        error(message);
    }
}

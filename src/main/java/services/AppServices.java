/*
 * Holds one lazily made instance that owns the app-wide helpers: a logger, a key/value store kept
 * in SharedPreferences, device details, volatile app state, a connectivity check, the download
 * switch, a toaster and a CancelToken. Every getter returns the same object for the life of the
 * process, so all the preference aliases reach one store. The nested helpers take their Context
 * from CoreApplication through context(), and several reach back through getInstance() for the
 * shared preferences. Short messages are posted to the main looper through showOnUiThread, so any
 * thread may send them.
 */
package services;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.elvonia.core.CoreApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import app.dialogs.DeviceAlertDialog;
import common.AppConstants;
import common.Logger;
import fh.CancelToken;

/** The app's service locator: preferences, logger and the small state objects. */
public class AppServices {

    /**
     * Made on the first getInstance() call; the synchronized getter keeps two threads from each
     * making one.
     */
    private static AppServices instance;

    /**
     * The helpers below are created with the singleton and never replaced, so callers may cache
     * what a getter returns.
     */
    private final Logger logger = new Logger("App");
    private final Preferences preferences = new Preferences();
    private final DeviceInfo deviceInfo = new DeviceInfo();
    private final AppState appState = new AppState();
    private final NetworkManager networkManager = new NetworkManager();
    private final DownloadConfig downloadConfig = new DownloadConfig();
    private final Toaster toaster = new Toaster();
    private final CancelToken cancelToken = new CancelToken();

    public static synchronized AppServices getInstance() {
        if (instance == null) {
            instance = new AppServices();
        }
        return instance;
    }

    public static AppServices get() {
        return getInstance();
    }

    public Logger getLogger() { return logger; }
    public Logger logger() { return logger; }

    /** One persistent store, whatever name its callers know it by. */
    public Preferences getPreferences() { return preferences; }
    public Preferences prefs() { return preferences; }
    public Preferences getSettings() { return preferences; }
    public Preferences getDataManager() { return preferences; }
    public Preferences getSession() { return preferences; }
    public Preferences getUserSession() { return preferences; }
    public Preferences getCurrentUser() { return preferences; }
    public Preferences getStorage() { return preferences; }

    public DeviceInfo getDeviceInfo() { return deviceInfo; }
    public DeviceInfo getDevice() { return deviceInfo; }
    public AppState getAppState() { return appState; }
    public NetworkManager getNetworkManager() { return networkManager; }
    public DownloadConfig getDownloadConfig() { return downloadConfig; }
    public Toaster getToaster() { return toaster; }
    public CancelToken getCancelToken() { return cancelToken; }
    public Preferences getActivityResultHandler() { return preferences; }

    /**
     * May be null before the application has set its context; showOnUiThread checks for that, and
     * the other helpers call it without a check.
     */
    static Context context() {
        return CoreApplication.getAppContext();
    }

    /**
     * A Toast has to be shown on a looper thread, so the message is posted to the main looper;
     * with no context yet, nothing is shown.
     */
    static void showOnUiThread(String message) {
        Context context = context();
        if (context != null) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
        }
    }

    /** Key/value store kept in SharedPreferences; a missing key reads as "". */
    public static class Preferences {

        /**
         * PreferenceUtil opens the same file by this name, so both read and write the same keys.
         */
        public static final String NAME = "app_preferences";

        /**
         * Looked up on every call rather than cached, so it works whenever context() has a value.
         */
        private SharedPreferences store() {
            return context().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }

        public String getValue(String key) {
            // A missing key gives the "" default; the null check keeps the "" contract even if
            // getString returns null.
            String value = store().getString(key, "");
            return value == null ? "" : value;
        }

        public String get(String key) { return getValue(key); }
        public String getString(String key) { return getValue(key); }

        public void putValue(String key, String value) {
            // commit() writes to disk before returning, so the write blocks the calling thread and
            // a read right after sees the value; its success result is dropped.
            store().edit().putString(key, value).commit();
        }

        public void put(String key, String value) { putValue(key, value); }
        public void putString(String key, String value) { putValue(key, value); }

        public void remove(String key) {
            store().edit().remove(key).commit();
        }

        public String getUserID() { return getValue("uid"); }

        /** The content download status ("completed" once the content is in place). */
        public String getDownloadState() { return getValue("download_state"); }
        public String getAppStatus() { return getDownloadState(); }

        public String getDbName() { return getValue("dbname"); }
        public void setDbName(String name) { putValue("dbname", name); }

        public void setDefaultUrl(String url) { putValue("defaulturl", url); }

        /**
         * Stored as the enum constant's name, so renaming a constant changes what earlier stored
         * values mean.
         */
        public void setSyncMode(AppConstants.SyncMode mode) { putValue("syncmode", mode.name()); }

        public void setActivityResult(String result) { putValue("activityresult", result); }
        public void clearActivityResult() { remove("activityresult"); }

        /** Called before an activity result is dispatched: the stored result is stale. */
        public void onResult() { clearActivityResult(); }
    }

    public static class DeviceInfo {

        public String getDeviceId() {
            // ANDROID_ID from the system settings; a null result becomes "", in line with the
            // store's "" for missing.
            String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        }

        /** This device's IPv4 address on the local network, or "". */
        public String getPrivateIp() {
            try {
                // Returns the first non-loopback IPv4 address in the order the interfaces and
                // their addresses are listed, so IPv6 addresses are skipped.
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                        if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                            return address.getHostAddress();
                        }
                    }
                }
            } catch (Exception e) {
                // no interfaces
            }
            return "";
        }

        public boolean areUrlsLoaded() {
            // Only a stored "true" (in any case) counts; a missing key reads "", which parses as
            // false.
            return Boolean.parseBoolean(getInstance().getPreferences().getValue("urlsloaded"));
        }

        public String getMessagePrefix() {
            return "";
        }

        public void setDeviceError(String message) {
            getInstance().getPreferences().putValue("device_error", message);
        }

        /** The device-blocked message: a bottom sheet over the current screen that its close button dismisses. */
        public void showMessage(String message) {
            // With no current activity, or one that is finishing, a dialog has nowhere to attach,
            // so the message falls back to a toast.
            Activity activity = CoreApplication.getActivity();
            if (activity == null || activity.isFinishing()) {
                showOnUiThread(message);
                return;
            }
            // The dialog is built and shown on the activity's UI thread, so this method may be
            // called from a background thread.
            activity.runOnUiThread(() -> {
                DeviceAlertDialog dialog = new DeviceAlertDialog(activity, message);
                dialog.setCloseListener(v -> dialog.dismiss());
                dialog.show();
            });
        }
    }

    public static class AppState {

        /**
         * Both fields are volatile so a value written on a background thread is seen by readers on
         * other threads.
         */
        private volatile String errorUrl = "";
        private volatile boolean intentHandlingBlocked;

        public String getErrorUrl() { return errorUrl; }
        /**
         * A null URL is stored as "", so readers can test for "" without a null check.
         */
        public void setErrorUrl(String url) { errorUrl = url == null ? "" : url; }

        /** The key of this device's record in the content database: the device id. */
        public String getContentUrl() { return getInstance().getDeviceInfo().getDeviceId(); }

        public boolean isIntentHandlingBlocked() { return intentHandlingBlocked; }

        public void showMessage(String message) { showOnUiThread(message); }

        public String getVersionCode() {
            try {
                Context context = context();
                // getLongVersionCode needs API level 28 or later; any failure, such as a missing
                // package, reports "0".
                return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode());
            } catch (Exception e) {
                return "0";
            }
        }
    }

    public static class NetworkManager {
        public boolean isConnected() {
            // No connectivity service or no active network both count as not connected.
            ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }

    public static class DownloadConfig {
        /**
         * Reads the static flag on each call, so a change to AppFlags takes effect on the next
         * check.
         */
        public boolean isDownloadDisabled() { return AppConstants.AppFlags.downloadsDisabled; }
    }

    public static class Toaster {
        public void showToast(String message) { showOnUiThread(message); }
    }
}

/*
 * Keeps the numbers behind the sync progress dialog in one lazily made instance. refresh counts
 * the ".txt" answers in the sync folder into count, and progress and delay are set by callers; all
 * three are volatile so the values cross threads. isMobileData checks whether the active network
 * uses cellular transport.
 */
package ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.elvonia.core.CoreApplication;

import java.io.File;

import common.AppConstants;

/** What the sync progress dialog shows: how many updates wait to be applied, and the progress and delay it uses. */
public class ProgressUi {

    private static ProgressUi instance;
    /**
     * Static and volatile, so it is shared by all callers and read across threads.
     */
    private static volatile boolean adaptiveSyncRunning;

    private volatile int count;
    private volatile long progress;
    private volatile long delay;

    public static synchronized ProgressUi getInstance() {
        if (instance == null) {
            instance = new ProgressUi();
        }
        return instance;
    }

    public static ProgressUi get() {
        return getInstance();
    }

    public static void setAdaptiveSyncRunning(boolean running) {
        adaptiveSyncRunning = running;
    }

    /** True when the active network is a mobile (cellular) one. */
    public static boolean isMobileData() {
        Context context = CoreApplication.getAppContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no capabilities for the active network count as not mobile.
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /** Counts the sync answers (updated materials) waiting in the sync folder. */
    public void refresh() {
        // Only files ending in ".txt" directly in the sync folder count; subfolders are not
        // searched.
        File[] files = new File(AppConstants.Storage.getSyncDir()).listFiles((dir, name) -> name.endsWith(".txt"));
        // listFiles gives null when the folder is missing or unreadable, which counts as zero.
        count = files == null ? 0 : files.length;
    }

    public int getCount() {
        return count;
    }

    public void setProgress(long value) {
        progress = value;
    }

    public void setDelay(long millis) {
        delay = millis;
    }
}

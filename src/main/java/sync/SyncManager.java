/*
 * Coordinates the background sync through one lazily made instance that keeps an application
 * Context. initialize prepares AppUrls, start launches the service found by class name, and
 * startSync toggles startRequested so the service's own call at start-up launches nothing more.
 * The volatile flags carry download and sync progress between threads, and clear and clearData
 * reset them together with the shared AppFlags. onAllDownloadsFinished records "completed" in the
 * preferences, and isProductExpired compares the stored expiry with today's date.
 */
package sync;

import android.content.Context;
import android.content.Intent;

import com.elvonia.core.BackgroundService;
import com.elvonia.core.CoreApplication;
import com.elvonia.core.DownloadForegroundService;
import com.elvonia.core.activity.InAppReviewHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import common.AppConstants;
import data.DatabaseHelper;
import ng.AppUrls;
import services.AppServices;

/**
 * The app's sync coordinator: starts the background service (the app's ServiceClass), asks it for a sync pass,
 * keeps the download and sync flags it reads, and answers whether the product has expired.
 */
public class SyncManager {

    /**
     * Lazily made under the synchronized getInstance, so one instance serves the process.
     */
    private static SyncManager instance;

    private Context context;
    /**
     * Volatile so a write on one thread is seen by readers on others; startRequested needs no such
     * marker because only the synchronized startSync touches it.
     */
    private volatile boolean downloadRequested;
    private volatile boolean syncInProgress;
    private boolean startRequested;

    public static synchronized SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    public void setContext(Context context) {
        // Only the application Context is kept, so no activity is held past its life.
        this.context = context.getApplicationContext();
    }

    private Context context() {
        // Falls back to the process-wide context when setContext has not been called yet.
        return context != null ? context : CoreApplication.getAppContext();
    }

    /** Readies the URLs the sync uses; true when the platform can run. */
    public boolean initialize(Context context) {
        setContext(context);
        initialize();
        return true;
    }

    public void initialize() {
        AppUrls.init(context());
        AppUrls.load();
    }

    /** Starts the background service (declared as the app package's ServiceClass). */
    public void start() {
        Context ctx = context();
        // The service class is resolved by name under the app's package, so it must be declared
        // there with exactly that name.
        ctx.startService(new Intent().setClassName(ctx, ctx.getPackageName() + ".ServiceClass"));
    }

    /**
     * Lets the sync run and wakes the service for a pass now. The service itself calls this when it starts:
     * that call answers our own request and starts nothing.
     */
    public synchronized void startSync() {
        // Cleared on both paths, so the service's own call also lets the sync run.
        AppConstants.AppFlags.syncStopped = false;
        // Trace: the first call sets startRequested and starts the service; when the service calls
        // in on start, the flag is set, so it is cleared and nothing more is started.
        if (startRequested) {
            startRequested = false;
            return;
        }
        startRequested = true;
        start();
    }

    public void setForceSync(boolean force) {
        // Stored as "true" or "false" through the shared preferences.
        AppServices.getInstance().getPreferences().putValue("user_force_sync", String.valueOf(force));
    }

    /** The download pool reads its thread counts when it is made: the service makes a new one. */
    public void updateThreadSettings() {
        Context ctx = context();
        ctx.stopService(new Intent().setClassName(ctx, ctx.getPackageName() + ".ServiceClass"));
    }

    /** Forgets the sync state: the next pass is a first pass again. */
    public void clear() {
        // Resets the shared flags and this object's flags, then the service's counter, so no pass
        // sees a mix of old and new state.
        AppConstants.AppFlags.reset();
        downloadRequested = false;
        syncInProgress = false;
        BackgroundService.resetCounter();
    }

    /**
     * Clears the sync state and the content status: the background passes wait until the content database is put in
     * place again (Database.open, at the next start), then sync from the start.
     */
    public void clearData() {
        clear();
        AppServices.getInstance().getPreferences().remove("download_state");
    }

    public boolean isDownloadRequested() { return downloadRequested; }
    public void setDownloadRequested(boolean requested) { downloadRequested = requested; }
    public boolean isSyncInProgress() { return syncInProgress; }
    public void setSyncInProgress(boolean inProgress) { syncInProgress = inProgress; }

    /** Back on line: ask for the downloads that waited. */
    public void onConnectivityChanged() {
        downloadRequested = true;
    }

    public void onAllDownloadsFinished() {
        // Stores the status value that getDownloadState reads, then stops the download service and
        // drops its notification.
        AppServices.getInstance().getPreferences().putValue("download_state", "completed");
        context().stopService(new Intent(context(), DownloadForegroundService.class));
        DownloadForegroundService.cancelNotification();
    }

    public void showRateAppDialog() {
        new InAppReviewHelper().requestReviewFlow();
    }

    /** True once the saved product expiry date ("yyyy-MM-dd") lies before today. */
    public boolean isProductExpired() {
        String expiry = DatabaseHelper.getProductExpiry();
        // A missing date, or one shorter than "yyyy-MM-dd", never counts as expired.
        if (expiry == null || expiry.length() < 10) {
            return false;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Zero-padded "yyyy-MM-dd" strings sort in date order, so the string comparison is a date
        // comparison; an expiry equal to today is not yet expired.
        return expiry.substring(0, 10).compareTo(today) < 0;
    }
}

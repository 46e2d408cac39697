/*
 * Keeps a per-id count of pending group-sync items in one shared JSONObject, plus a running total
 * in pendingCount. The single instance reloads the counts from the database under "group_sync"
 * when first created, and save() writes them back. increment grows one id's count and the total
 * together, while reset clears both, closes a showing status dialog and notifies the listener.
 * showDialogIfNeeded opens a SyncStatusDialog on the host's UI thread only when the
 * "block_ui_during_group_sync" config value is "true", startSync has not been called and
 * setBlocked(true) is not in force.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;

import com.elvonia.core.webshell.BrowserShell;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import common.ConfigStore;
import data.DatabaseHelper;

public class GroupSyncManager {

    private static GroupSyncManager instance = null;
    private boolean syncing = false;
    private JSONObject counts;
    private SyncStatusDialog dialog;
    private int pendingCount = 0;
    private boolean blocked = false;

    private static final String LOG_TAG = "n";

    private GroupSyncCallback listener;

    /**
     * counts starts empty so it stays a valid empty object when nothing was saved or the saved
     * text fails to parse; in the failure case the exception is only printed.
     */
    private GroupSyncManager() {
        counts = new JSONObject();

        try {
            String savedCounts = DatabaseHelper.readContent("group_sync");
            if(savedCounts != null && savedCounts.length() > 0) {
                counts = new JSONObject(savedCounts);
                // pendingCount is not stored on its own; it is rebuilt from the saved counts, so
                // {"a":2,"b":3} restores a total of 5.
                pendingCount = sumCounts();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds optInt of every key, so a value that is not a number counts as 0; an empty object gives
     * 0.
     */
    private int sumCounts() {
        JSONObject jo = getCounts();

        int sum = 0;
        for(Iterator<String> iter = jo.keys(); iter.hasNext(); ) {
            String key = iter.next();
            sum += jo.optInt(key);
        }

        return sum;
    }

    public static GroupSyncManager getInstance() {
        //Double lock for thread safety.
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each building an instance.
            synchronized (LOG_TAG) {
                if (instance == null) {
                    instance = new GroupSyncManager();
                }
            }
        }
        return instance;
    }

    private void showDialog(Context context) {
        dialog = new SyncStatusDialog(context);
        dialog.show();
    }

    /**
     * The dialog reference is dropped only when it was showing, and the listener is told the sync
     * finished whether or not a dialog existed.
     */
    public void reset() {
        syncing = false;
        counts = new JSONObject();
        pendingCount = 0;

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        if (listener != null) {
            listener.onSyncFinished();
        }
    }

    /**
     * Only counts is written; the total is recomputed from it in the constructor, so changes made
     * since the last save are lost on restart.
     */
    public void save() {
        DatabaseHelper.saveContent("group_sync", "group_sync",
                "content", counts.toString(), false , "");
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public JSONObject getCounts() { return counts; }

    public void setListener(GroupSyncCallback listener) {
        this.listener = listener;
    }

    /**
     * A new id is seeded with 0 before being raised, so the first call for "g1" stores 1; a second
     * call gives {"g1":2} and pendingCount 2, keeping the total equal to the sum. Nothing is
     * persisted until save() is called.
     */
    public void increment(String id) {

        try {

            if (!counts.has(id)) {
                counts.put(id, 0);
            }

            int current =  counts.getInt(id);
            current += 1;
            counts.put(id, current);

            pendingCount += 1;

        } catch (Exception e){
            e.printStackTrace();
        }

    }

    public boolean isSyncing() {
        return syncing;
    }


    /**
     * While true, showDialogIfNeeded returns at once without reading config or touching the
     * dialog.
     */
    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }


    public interface GroupSyncCallback {
        void onSyncFinished();
    }

    public void startSync() {
        syncing = true;
    }


    /**
     * Does not close the dialog; it asks it to show its continue button. If no dialog has been
     * created yet, the exception is caught and printed.
     */
    public void dismissDialog() {
        try {
            dialog.showContinueButton();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The context is cast to BrowserShell, so it must be that activity. The showing check prevents
     * a second dialog from being stacked on one that is already visible.
     */
    public void showDialogIfNeeded(Context context) {

        if (blocked) return;

        boolean activateSyncDialog = false;
        boolean blockUi = "true".equals(ConfigStore.getInstance().getValue("block_ui_during_group_sync"));
        if (blockUi && !isSyncing()) {
            activateSyncDialog = true;
        }

        if (activateSyncDialog && (dialog == null || !dialog.isShowing())) {
            ((BrowserShell) context).runOnUiThread(() -> showDialog(context));
        }

    }
}

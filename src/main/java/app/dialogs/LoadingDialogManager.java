/*
 * Keeps one app-wide loading dialog, built lazily against the activity given to setActivity and
 * shown or hidden by posting to that activity's UI thread. The kind of dialog is chosen when it is
 * built: a GIF loader when the app supplies a nonzero loader drawable, otherwise a ProgressDialog
 * carrying the message. Every later show reuses that dialog until resetDialog drops it. So
 * setActivity has to come before the first show, and a new activity only takes effect for a dialog
 * built after a reset.
 */
package app.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.elvonia.core.CoreApplication;
import com.elvonia.core.StyleIds;
import com.elvonia.core.activity.WebViewActivity;

import services.AppServices;

public class LoadingDialogManager {
    private static LoadingDialogManager instance;
    private Dialog dialog;
    public WebViewActivity activity;

    private LoadingDialogManager() {
    }

    /**
     * Builds the single instance on the first call; every later call returns that same object.
     */
    public static LoadingDialogManager getInstance() {
        if (instance == null) {
            synchronized (LoadingDialogManager.class) {
                if (instance == null) {
                    instance = new LoadingDialogManager();
                }
            }
        }
        return instance;
    }

    private void hideDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error("hideDialog " + e.getMessage());
        }
    }

    private void showDialog(String message) {
        try {
            // Only the first show after creation or a reset builds a dialog. For example, a loader
            // drawable id of 0 selects the ProgressDialog branch.
            if (dialog == null) {
                if (CoreApplication.getLoaderResourceDrawable() != 0) {
                    dialog = createLoader(activity, CoreApplication.getLoaderResourceDrawable());
                } else {
                    dialog = createProgressDialog(activity, message);
                }
            }
            // A reused ProgressDialog picks up the new message on every show, while the GIF loader
            // has no message and ignores it.
            if (dialog instanceof ProgressDialog) {
                ((ProgressDialog) dialog).setMessage(message);
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(e.getMessage());
        }
    }

    public Dialog createLoader(Context context, int loaderDrawable) {
        return new ProgressGifDialog(context, loaderDrawable);
    }

    public Dialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context, StyleIds.MyTheme);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Returns quietly when no activity is set, since there is no UI thread to post the hide to.
     */
    public void hideDialogOnUiThread() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(this::hideDialog);
    }

    public void resetDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Clearing the reference makes the next show build a fresh dialog against whatever
            // activity is current.
            dialog = null;
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error("reset " + e.getMessage());
        }
    }

    public void setActivity(WebViewActivity activity) {
        this.activity = activity;
    }

    public void showDialogOnUiThread(String message) {
        activity.runOnUiThread(() -> showDialog(message));
    }
}

/*
 * Keeps one process-wide progress dialog that callers show and hide from any thread through the
 * activity that was set last. Call setActivity, and optionally setThemeResId, before
 * showOnUiThread or hideOnUiThread. Both post their work to that activity's UI thread, where the
 * dialog is built on first use: a ProgressGifDialog when a theme id is set, or a plain
 * ProgressDialog otherwise. Errors while showing or hiding are logged, not thrown.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.elvonia.core.StyleIds;

import services.AppServices;

public class ProgressDialogHelper {

    private static ProgressDialogHelper instance;
    public int themeResId;
    public Dialog dialog;
    public Activity activity;

    private ProgressDialogHelper() {
    }

    public static ProgressDialogHelper getInstance() {
        if (instance == null) {
            //double check locking pattern
            synchronized (ProgressDialogHelper.class) {
                if (instance == null) {
                    instance = new ProgressDialogHelper();
                }
            }
        }

        return instance;
    }

    private void hideDialog() {
        try {
            // Dismissing only while the dialog is showing means repeated hide calls do nothing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            AppServices.get().getLogger().log("hideDialog " + e.getMessage());
        }
    }

    private void showDialog(String message) {
        try {
            // The dialog is built once and then reused. Later theme changes do not rebuild it; a
            // new activity does, because setActivity drops the dialog of the old one.
            if (dialog == null) {
                if (themeResId != 0) {
                    dialog = createThemedDialog(activity, themeResId);
                } else {
                    dialog = createProgressDialog(activity, message);
                }
            }
            // Only a ProgressDialog has its text updated here, which is how a reused dialog picks
            // up the message from a later call.
            if (dialog instanceof ProgressDialog) {
                ((ProgressDialog) dialog).setMessage(message);
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            AppServices.get().getLogger().log(e.getMessage());
        }
    }

    public Dialog createThemedDialog(Context context, int resId) {
        return new ProgressGifDialog(context, resId);
    }

    public Dialog createProgressDialog(Context context, String message) {
        // Not cancelable, so the back key does not close it; only hideDialog does.
        final ProgressDialog dialog = new ProgressDialog(context, StyleIds.MyTheme);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }

    public void hideOnUiThread() {
        activity.runOnUiThread(this::hideDialog);
    }

    public void setActivity(Activity activity) {
        // The check compares references, so passing the same activity again keeps the dialog that
        // was already built.
        if (activity != this.activity) {
            dialog = null;
        }
        this.activity = activity;
    }

    public void setThemeResId(int themeResId) {
        this.themeResId = themeResId;
    }

    public void showOnUiThread(final String message) {
        activity.runOnUiThread(() -> showDialog(message));
    }
}

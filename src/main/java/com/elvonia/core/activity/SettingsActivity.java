/*
 * Shows a settings screen whose rows trigger maintenance tasks for the app's sync engine and web
 * shell: forcing a sync, clearing cached data and reloading the BrowserShell page, downloading the
 * mail database in the background, and switching logging on or off. Two dialogs edit the SD card
 * root path and the download thread count. onCreate looks up the views and attaches click
 * listeners that call these methods. Values are kept in the AppServices preferences, and thread
 * counts also in ConfigStore, after which SyncManager is told to apply them. The progress dialog
 * helper's dialog reference is cleared both on create and on destroy.
 */
package com.elvonia.core.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.elvonia.core.CoreApplication;
import com.elvonia.core.IdRes;
import com.elvonia.core.LayoutRes;
import com.elvonia.core.StringIds;
import com.elvonia.core.StyleIds;
import com.elvonia.core.webshell.BrowserShell;

import common.StringUtils;
import common.ConfigStore;
import fh.DownloadHelper;

import ng.AppUrls;

import data.DatabaseHelper;

import services.AppServices;

import app.dialogs.ProgressDialogHelper;

public class SettingsActivity extends Activity
{
    /**
     * Accepts an edit only when the text it would produce still parses as an integer between the
     * two bounds, given in either order.
     */
    public class IntRangeInputFilter implements InputFilter
    {
        private int minValue;
        private int maxValue;

        public IntRangeInputFilter(int minValue, int maxValue)
        {
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        /**
         * Inclusive range check that works whichever bound is larger: isInRange(5, 1, 3) finds 1 >
         * 5 false, then tests 3 >= 1 and 3 <= 5, giving true.
         */
        private boolean isInRange(int bound, int otherBound, int value)
        {
            return otherBound > bound ? value >= bound && value <= otherBound : value >= otherBound && value <= bound;
        }

        @Override
        public CharSequence filter(
                CharSequence source,
                int start,
                int end,
                Spanned dest,
                int dstart,
                int dend)
        {
            // The candidate is the existing text followed by the new characters, whatever the edit
            // position. With bounds 1 and 5, existing "" plus a typed "4" gives 4 and is kept,
            // while a typed "7" or a non-digit is replaced by an empty string, so that keystroke
            // is dropped. Deleting the only digit passes too, because the candidate is then the
            // old text, for example "3".
            try
            {
                // Build the result of the user's potential input
                int input = Integer.parseInt(
                        dest.toString() + source.toString());

                // If valid, don't modify
                if (isInRange(minValue, maxValue, input)) return null;
            }
            catch (NumberFormatException ignored) { }

            return "";
        }
    }
    /**
     * Prefix for the log line written by syncMailDatabase.
     */
    private String TAG = SettingsActivity.class.getSimpleName();
    Switch enableLogSwitch;
    TextView forceSyncView, clearCacheView, mailDatabaseView, enableLogView, sdcardPathView;
    TextView maxThreadsView;
    private Dialog sdcardDialog;
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    private static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.settings);
        activity = this;


        enableLogSwitch = findViewById(IdRes.enablelog);
        forceSyncView = findViewById(IdRes.text_force_sync);
        clearCacheView = findViewById(IdRes.text_clear_cache);
        mailDatabaseView = findViewById(IdRes.text_mail_database);
        enableLogView = findViewById(IdRes.text_enable_log);
        sdcardPathView = findViewById(IdRes.text_set_sdcard_path);
        maxThreadsView = findViewById(IdRes.set_max_threads);
        ImageView sdcardImgView = findViewById(IdRes.img_sdcard);


        // Drops any progress dialog held by the shared helper before this screen uses it;
        // onDestroy does the same.
        ProgressDialogHelper.getInstance().dialog = null;

        forceSyncView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forceSync();
            }
        });
        clearCacheView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearCache();
            }
        });

        mailDatabaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncMailDatabase();
            }
        });

        enableLogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLog();
            }
        });

        // Attached before the stored value is restored below, so restoring a checked state also
        // runs setLogEnabled and writes true back.
        enableLogSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> setLogEnabled(buttonView,
                isChecked));

        sdcardPathView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSdcardPathDialog();
            }
        });

        maxThreadsView.setOnClickListener(v -> {
            onMaxThreadsClicked(v);
        });

        // Only a stored value that parses as true checks the switch; a blank, missing or other
        // value leaves it unchecked.
        String enablelog = AppServices.getInstance().getPreferences().get("enablelog");
        if (!StringUtils.isBlank(enablelog)) {

            if (Boolean.parseBoolean(enablelog))
                enableLogSwitch.setChecked(true);
        }

        // The SD card path row and its icon are shown only when the configured client_name equals
        // one specific value, ignoring case; otherwise they keep the visibility set in the layout.
        String clientName = ConfigStore.getInstance().get("client_name");
        if (clientName.toLowerCase().equalsIgnoreCase("ExampleClient2")) {
            sdcardPathView.setVisibility(View.VISIBLE);
            sdcardImgView.setVisibility(View.VISIBLE);
        }


    }
    private void setLogEnabled(CompoundButton compoundButton, boolean enabled) {
        if (enabled) {
            this.enableLog();
        } else {
            this.disableLog();
        }
    }

    private void onMaxThreadsClicked(View view) {
        this.showMaxThreadDialog();
    }

    /**
     * setChecked already fires the switch listener, which stores the new value; the explicit call
     * after it writes the same value a second time.
     */
    public void toggleLog() {
        if (enableLogSwitch.isChecked()) {
            enableLogSwitch.setChecked(false);
            this.disableLog();
        } else {
            enableLogSwitch.setChecked(true);
            this.enableLog();
        }
    }

    /**
     * Resets the web shell. It stores the home URL as the default start URL and clears sync data,
     * the web view's cache including disk files, and the database. It then reloads the page and
     * closes settings. The activity from CoreApplication must be a BrowserShell, or the casts
     * throw.
     */
    public  void clearCache() {

        String homeUrl = BrowserShell.getBrowserShellActivity().getDefaultURL(AppUrls.getHomePath());
        AppServices.getInstance().getPreferences().setDefaultUrl(homeUrl);
        sync.SyncManager.getInstance().clearData();
        ((BrowserShell) CoreApplication.getActivity()).getWebview().clearCache(true);
        DatabaseHelper.reset("");
        ((BrowserShell) CoreApplication.getActivity()).getWebview().invalidate();
        ((BrowserShell) CoreApplication.getActivity()).loadUrl();
        this.finish();
    }


    /**
     * Stored as the string false, which onCreate reads back with Boolean.parseBoolean.
     */
    public  void disableLog() {
        AppServices.getInstance().getPreferences().put("enablelog", "false");
    }

    public  void enableLog() {
        AppServices.getInstance().getPreferences().put("enablelog", "true");
    }

    /**
     * The toast appears first. The request is then recorded under user_force_sync, SyncManager is
     * switched to force mode, and the sync is started.
     */
    public  void forceSync() {
        Toast.makeText(CoreApplication.getAppContext(), "Starting force sync", Toast.LENGTH_SHORT).show();
        AppServices.getInstance().getPreferences().put("user_force_sync", "true");
        sync.SyncManager.getInstance().setForceSync(true);
        sync.SyncManager.getInstance().startSync();
    }


    /**
     * Shows the progress dialog, then runs the mail database download on a new thread, which hides
     * the dialog once the download call returns. The catch covers only this setup; the download
     * itself runs after the method has returned.
     */
    public  void syncMailDatabase() {
        try {
            ProgressDialogHelper.getInstance().setActivity(this);
            ProgressDialogHelper.getInstance().showOnUiThread("");
            new Thread(new Runnable() {
                @Override
                public void run() {

                    DownloadHelper.updateMailDatabase(false);
                    ProgressDialogHelper.getInstance().hideOnUiThread();
                }
            }).start();
        } catch (Exception ex) {
            AppServices.getInstance().getLogger().log(TAG + " maildatabase " + ex.getMessage());
        }
    }

    public  void showMaxThreadDialog() {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            String message = getResources().getString(StringIds.max_thread_msg);
            alert.setTitle(message);
            final EditText input = new EditText(this);

            // The length filter allows one character and the range filter allows only 1 to 5, so
            // the field holds either a single digit from 1 to 5 or nothing.
            input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1), new IntRangeInputFilter(1, 5 ) });

            String value = ConfigStore.getInstance().get("downloadmaxthread");
            input.setText(value);
            input.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            alert.setView(input);
            input.setGravity(Gravity.CENTER);

            // An empty field saves nothing, and the dialog still closes. A digit such as 3 becomes
            // both the maximum and the minimum thread count, in ConfigStore and in preferences.
            // SyncManager then reloads its thread settings and starts a sync. The check for values
            // above 5 also stops anything larger from being saved.
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (input.getText() != null) {
                        String value = input.getText().toString();
                        if (value.length() > 0) {
                            if (Integer.parseInt(value) > 5) return;
                            ConfigStore.getInstance().put("downloadmaxthread", value);
                            ConfigStore.getInstance().put("downloadminthread", value);
                            AppServices.getInstance().getPreferences().put("downloadmaxthread", value);
                            AppServices.getInstance().getPreferences().put("downloadminthread", value);
                            sync.SyncManager.getInstance().updateThreadSettings();
                            sync.SyncManager.getInstance().startSync();
                        }
                    }
                }
            });

            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            });

            alert.show();
        } catch (Exception ex) {
            // Any failure while building the dialog ends here; nothing is shown or logged.
            String data = ex.getMessage();
        }


    }

    /**
     * Opens a dialog themed with AppTheme for the SD card root path. Returns at once when one is
     * already showing, so repeated taps do not stack dialogs.
     */
    public  void showSdcardPathDialog() {
        if (this.sdcardDialog != null && this.sdcardDialog.isShowing()) {
            return;
        }
        this.sdcardDialog = new Dialog(this, StyleIds.AppTheme);
        Dialog dialog = this.sdcardDialog;
        dialog.setContentView(LayoutRes.dialog_text_view);
        // The input is looked up by its password-field id but set to plain text input below.
        final EditText input = dialog.findViewById(IdRes.settingsView_password_input);
        TextView okBtn = dialog.findViewById(IdRes.setting_dialog_accept);
        TextView cancelBtn = dialog.findViewById(IdRes.setting_dialog_cancel);
        TextView hint = dialog.findViewById(IdRes.dialog_hint);
        TextView title = dialog.findViewById(IdRes.dialog_title);

        input.setInputType(InputType.TYPE_CLASS_TEXT);
        title.setText("Set SDCARD Path");
        hint.setText("please provide sdcard path\n ex: /storage/sdcard0, /mnt/sdcard1, /mnt/extSdCard ");
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (input.getText() != null) {
                    String value = input.getText().toString();
                    // An empty entry returns without saving and leaves the dialog open.
                    if (value.length() <= 0) {
                        return;
                    }
                    value = StringUtils.normalizePath(value);
                    // If the normalized path ends with a slash, exactly that last slash is cut;
                    // for example, a normalized "/mnt/sdcard1/" becomes "/mnt/sdcard1".
                    if (value.endsWith("/")) {
                        value = value.substring(0, value.lastIndexOf("/"));
                    }
                    // Saved under sdcarddocumentroot and logged. The dialog below is dismissed
                    // whether or not any text was read.
                    AppServices.getInstance().getPreferences().put("sdcarddocumentroot", value);
                    AppServices.getInstance().getLogger().log("sdcarddocumentroot" + value);
                }
                if (sdcardDialog != null && sdcardDialog.isShowing()) {
                    sdcardDialog.dismiss();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (sdcardDialog != null && sdcardDialog.isShowing()) {
                    sdcardDialog.dismiss();
                }
            }
        });
        dialog.show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared helper's dialog reference once this screen is destroyed, as onCreate
        // does on creation.
        ProgressDialogHelper.getInstance().dialog = null;
    }
}

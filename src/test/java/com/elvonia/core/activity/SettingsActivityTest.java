/*
 * Drives SettingsActivity's clickable rows and checks what each click leaves in preferences,
 * ConfigStore, services and the shell's web view. A BrowserShell subclass is registered with
 * CoreApplication before each test, and the clear-cache assertions read that shell's web view and
 * default URL. The force-sync, log and thread-count rows write preference and config values and
 * stop the download service. The mail-database row fetches a file from a local server behind a
 * progress dialog, and the sdcard row saves a path typed into a custom dialog. Each test opens a
 * fresh SettingsActivity through open().
 */
package com.elvonia.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import app.database.Database;

import com.elvonia.core.CoreApplication;
import com.elvonia.core.IdRes;
import com.elvonia.core.StringIds;
import com.elvonia.core.webshell.BrowserShell;
import common.AppConstants;
import common.ConfigStore;
import fh.DownloadHelper;
import java.io.File;
import ng.AppUrls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import standin.Databases;
import standin.PortalSettings;
import standin.StandInServer;
import services.AppServices;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Adds nothing; it gives the test a BrowserShell activity class of its own to build.
     */
    public static class Shell extends BrowserShell {
    }

    private Shell shell;

    @Before
    public void setUp() {
        shell = Robolectric.buildActivity(Shell.class).setup().get();
        CoreApplication.setActivity(shell);
    }

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Returns the class name of the next service the application was told to stop, or null when
     * there is none; each call consumes one entry.
     */
    private String stoppedService() {
        Intent intent = shadowOf(shell.getApplication()).getNextStoppedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void forceSyncLogAndThreadsAreSavedAndTheSyncRestarted() {
        SettingsActivity settings = open();
        // The flag is set first so that the assertion after the click shows the force-sync row
        // cleared it.
        AppConstants.AppFlags.syncStopped = true;
        settings.findViewById(IdRes.text_force_sync).performClick();
        assertEquals("true", AppServices.getInstance().getPreferences().get("user_force_sync"));
        assertFalse(AppConstants.AppFlags.syncStopped);

        Switch log = settings.findViewById(IdRes.enablelog);
        // Clicking the text row, not the switch, flips the switch; a second click takes the stored
        // value from "true" back to "false".
        settings.findViewById(IdRes.text_enable_log).performClick();
        assertTrue(log.isChecked());
        assertEquals("true", AppServices.getInstance().getPreferences().get("enablelog"));
        settings.findViewById(IdRes.text_enable_log).performClick();
        assertEquals("false", AppServices.getInstance().getPreferences().get("enablelog"));

        settings.findViewById(IdRes.set_max_threads).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(StringIds.max_thread_msg), shadowOf(dialog).getTitle().toString());
        EditText input = (EditText) shadowOf(dialog).getView();
        // The field refuses 7 after being cleared and keeps 3, as the two assertions show.
        input.setText("");
        input.getText().append("7");
        assertEquals("", input.getText().toString());
        input.getText().append("3");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The values are checked only after queued main-thread work has run.
        shadowOf(Looper.getMainLooper()).idle();
        // One entered number sets both the max and min thread counts in ConfigStore and the max in
        // preferences.
        assertEquals("3", ConfigStore.getInstance().get("downloadmaxthread"));
        assertEquals("3", ConfigStore.getInstance().get("downloadminthread"));
        assertEquals("3", AppServices.getInstance().getPreferences().get("downloadmaxthread"));
        // The service is stopped so that it makes its download pool again with the new count.
        assertEquals("com.elvonia.vidyamandir.ServiceClass", stoppedService());
    }

    @Test
    public void mailDatabaseDownloadsBehindTheProgressDialogAndClearCacheReloadsHome() throws Exception {
        StandInServer server = new StandInServer(0);
        PortalSettings portal = new PortalSettings(server);
        try {
            // APIDOMAIN points at the local server, so the mail-database request reaches it; uid
            // 42 matches the user the file is published under.
            ConfigStore.getInstance().setValue("APIDOMAIN", server.url());
            AppServices.getInstance().getPreferences().putValue("uid", "42");
            portal.publishMailDatabase("42", "SQLite format 3".getBytes("UTF-8"));
            File local = shell.getDatabasePath(DownloadHelper.MAIL_DATABASE);

            SettingsActivity settings = open();
            settings.findViewById(IdRes.text_mail_database).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            // Polls at most 100 times with 50 ms sleeps, about five seconds, idling the main
            // looper each time so the finished download can close the dialog; the loop stops early
            // once it closes.
            for (int i = 0; i < 100 && progress.isShowing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(progress.isShowing());
            assertEquals("SQLite format 3", new String(java.nio.file.Files.readAllBytes(local.toPath()), "UTF-8"));
        } finally {
            // Runs even when an assertion fails, so the server never stays up for later tests.
            server.stop();
        }

        // The database is opened and download_state set to "completed" so the clear-cache click
        // has a value to reset.
        Database.open();
        AppServices.getInstance().getPreferences().putValue("download_state", "completed");
        SettingsActivity settings = open();
        settings.findViewById(IdRes.text_clear_cache).performClick();
        // The expected home address is computed by the shell itself, and the click must save it as
        // defaulturl and load it in the shell's web view.
        String home = shell.getDefaultURL(AppUrls.getHomePath());
        assertEquals(home, AppServices.getInstance().getPreferences().get("defaulturl"));
        assertEquals("", AppServices.getInstance().getPreferences().get("download_state"));
        assertEquals(home, shadowOf(shell.getWebview()).getLastLoadedUrl());
        // The settings screen closes itself after clearing the cache.
        assertTrue(settings.isFinishing());
        // the content is put in place again at the next start: the background passes run again
        Databases.restart();
        Database.open();
        assertEquals("completed", AppServices.getInstance().getPreferences().get("download_state"));
    }

    @Test
    public void sdcardPathDialogSavesTheTrimmedPath() {
        // The test runs with client_name set to ExampleClient2 and expects the sdcard row to be
        // visible under it; the finally block puts "vidyamandir" back so later tests see the usual
        // client.
        ConfigStore.getInstance().setValue("client_name", "ExampleClient2");
        try {
            SettingsActivity settings = open();
            TextView sdcard = settings.findViewById(IdRes.text_set_sdcard_path);
            assertEquals(View.VISIBLE, sdcard.getVisibility());
            sdcard.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Set SDCARD Path", ((TextView) dialog.findViewById(IdRes.dialog_title)).getText().toString());

            ((EditText) dialog.findViewById(IdRes.settingsView_password_input)).setText("/mnt/sdcard1/");
            dialog.findViewById(IdRes.setting_dialog_accept).performClick();
            assertEquals("/mnt/sdcard1", AppServices.getInstance().getPreferences().get("sdcarddocumentroot"));
            assertFalse(dialog.isShowing());
        } finally {
            ConfigStore.getInstance().setValue("client_name", "vidyamandir");
        }
    }
}

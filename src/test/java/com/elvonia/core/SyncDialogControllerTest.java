/*
 * Checks the manual sync dialog from start to close. The controller shows a SyncProgressDialog
 * with the getting-ready text, runs the content sync on a worker thread and posts the outcome back
 * to the main looper. The worker is a real thread while the main looper is paused, so the test
 * alternates sleeping and idling the looper until the status text empties. It then advances the
 * clock so that the delayed close runs, and reads the final count line.
 */
package com.elvonia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import app.dialogs.SyncProgressDialog;
import com.elvonia.core.webshell.BrowserShell;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import services.AppServices;
import ui.ProgressUi;

@RunWith(RobolectricTestRunner.class)
public class SyncDialogControllerTest {

    /**
     * Empty subclass so a BrowserShell activity can be built and registered as CoreApplication's
     * current activity.
     */
    public static class Shell extends BrowserShell {
    }

    @Test
    public void manualSyncRunsOnTheWorkerShowsTheCountAndCloses() throws Exception {
        Shell shell = Robolectric.buildActivity(Shell.class).setup().get();
        CoreApplication.setActivity(shell);
        // Blanked first, so the "false" read after the worker can only come from this run.
        AppServices.getInstance().getPreferences().putValue("datasync", "");

        new SyncDialogController().showAndSyncWhenReady();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SyncProgressDialog);
        assertTrue(dialog.isShowing());
        assertEquals(shell.getString(StringIds.getting_ready),
                ((TextView) dialog.findViewById(IdRes.getting_ready_text)).getText().toString());

        // When the worker is done it clears the status text and closes the dialog 2 s later.
        TextView status = dialog.findViewById(IdRes.getting_ready_text);
        // At most 200 rounds of 50 ms, about 10 s of real time, before the assert below fails.
        for (int i = 0; i < 200 && status.getText().length() > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("", status.getText().toString());
        // The content sync (runSyncJob) ran there: it marks "datasync" while it runs and clears it when done.
        assertEquals("false", AppServices.getInstance().getPreferences().get("datasync"));

        // Five seconds of looper time covers the 2 s close delay with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(dialog.isShowing());
        // The count line is ProgressUi's count, two spaces, then the localized suffix.
        assertEquals(ProgressUi.getInstance().getCount() + "  " + shell.getString(StringIds.course_materials_updated),
                ((TextView) dialog.findViewById(IdRes.sync_complete_count)).getText().toString());
    }
}

/*
 * Drives the group sync status dialog on a Robolectric activity. GroupSyncManager counts synced
 * items per group and shows a blocking SyncStatusDialog with a localized heading and a running
 * count. It reveals a continue button when the shell stops and stays blocked after continue is
 * tapped. The second test checks that the periodic count refresh ends when the dialog is dismissed
 * through reset or when its activity is destroyed. The singleton is reset and unblocked at the
 * start of each test, because its state outlives a test.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.time.Duration;

import com.elvonia.core.CoreApplication;
import com.elvonia.core.IdRes;
import com.elvonia.core.webshell.BrowserShell;
import common.ConfigStore;
import localization.LocalizationConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import standin.PortalSettings;
import standin.StandInServer;
import services.AppServices;

@RunWith(RobolectricTestRunner.class)
public class GroupSyncStatusTest {

    /**
     * Public and static with a default constructor, so Robolectric can create it as an activity;
     * it adds nothing to BrowserShell.
     */
    public static class Shell extends BrowserShell {
    }

    @Test
    public void counterShowsInTheBlockingDialogUntilTheShellStopsAndContinueIsTapped() throws Exception {
        Shell shell = Robolectric.buildActivity(Shell.class).setup().get();
        CoreApplication.setActivity(shell);
        ConfigStore.getInstance().setValue("block_ui_during_group_sync", "true");
        // The server only has to live while LocalizationConfig.init reads the localized texts, so
        // finally stops it right after.
        StandInServer server = new StandInServer(0);
        PortalSettings portal = new PortalSettings(server);
        try {
            ConfigStore.getInstance().setValue("APIDOMAIN", server.url());
            portal.setLocalizationConfig("{\"localized_text\":{\"getting_ready\":{\"hi\":\"Taiyaar ho rahe hain\"}}}");
            LocalizationConfig.getInstance().init();
        } finally {
            server.stop();
        }
        // Setting lang to hi selects the hi entry of the served localized_text for the dialog
        // heading.
        AppServices.getInstance().getPreferences().putValue("lang", "hi");
        GroupSyncManager sync = GroupSyncManager.getInstance();
        // The manager is a singleton shared with other tests, so its counts and blocked flag are
        // cleared first.
        sync.reset();
        sync.setBlocked(false);

        // Incrementing g1 twice and g2 once gives g1 a count of 2 and a pending total of 3, the
        // number the dialog shows.
        sync.increment("g1");
        sync.increment("g1");
        sync.increment("g2");
        sync.save();
        assertEquals(2, sync.getCounts().getInt("g1"));
        assertEquals(3, sync.getPendingCount());

        sync.showDialogIfNeeded(shell);
        // The dialog is shown through the main looper, so the looper is idled before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SyncStatusDialog);
        assertTrue(dialog.isShowing());
        assertEquals("Taiyaar ho rahe hain", ((TextView) dialog.findViewById(IdRes.getting_ready_text)).getText().toString());
        assertEquals("Item synced so far:3", ((TextView) dialog.findViewById(IdRes.sync_complete_count)).getText().toString());
        View continueButton = dialog.findViewById(IdRes.continue_btn);
        // Continue stays hidden until dismissDialog runs.
        assertEquals(View.GONE, continueButton.getVisibility());

        // The shell's onStop.
        GroupSyncManager.getInstance().dismissDialog();
        // dismissDialog leaves the dialog open and only reveals continue; the tap is what closes
        // it.
        assertEquals(View.VISIBLE, continueButton.getVisibility());
        continueButton.performClick();
        assertFalse(dialog.isShowing());

        // Blocked after continue: no second dialog.
        sync.showDialogIfNeeded(shell);
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame proves that no new dialog was created after continue left the manager
        // blocked.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // A new sync starts counting from zero.
        sync.reset();
        assertEquals(0, sync.getPendingCount());
    }

    @Test
    public void countUpdatesStopWhenTheDialogIsDismissedByCodeOrItsShellEnds() {
        ActivityController<Shell> controller = Robolectric.buildActivity(Shell.class).setup();
        CoreApplication.setActivity(controller.get());
        ConfigStore.getInstance().setValue("block_ui_during_group_sync", "true");
        GroupSyncManager sync = GroupSyncManager.getInstance();
        sync.reset();
        sync.setBlocked(false);
        // Round 0 ends the dialog through reset, and round 1 by taking the activity through pause,
        // stop and destroy; both must stop the refresh.
        for (int round = 0; round < 2; round++) {
            sync.showDialogIfNeeded(controller.get());
            shadowOf(Looper.getMainLooper()).idle();
            // The count view is captured now and checked after the stop, when it could only change
            // if a refresh still ran.
            TextView count = ShadowDialog.getLatestDialog().findViewById(IdRes.sync_complete_count);
            assertEquals("Item synced so far:0", count.getText().toString());
            if (round == 0) {
                sync.reset();
            } else {
                controller.pause().stop().destroy();
            }
            // The update already posted runs once more; none follows it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // idleFor advances the main looper's clock and runs the posts that fall due within
            // that span, so any refresh still scheduled would have shown the increment by now.
            sync.increment("g1");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // Still 0 although g1 was incremented, so the count view is no longer being refreshed.
            assertEquals("Item synced so far:0", count.getText().toString());
            // Reset again so that the next round, and any later test, starts from an empty
            // counter.
            sync.reset();
        }
    }
}

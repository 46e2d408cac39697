/*
 * Checks that the device's showMessage, called from a worker thread, ends up as a
 * DeviceAlertDialog that holds the message text and ignores the back key. Only the close view
 * dismisses it. The main looper is idled after each step so that work posted to it has run before
 * the dialog is inspected.
 */
package services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import app.dialogs.DeviceAlertDialog;
import com.elvonia.core.CoreApplication;
import com.elvonia.core.IdRes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceBlockedMessageTest {

    @Test
    public void blockedDeviceMessageStaysUntilItsCloseButton() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoreApplication.setActivity(activity);

        // The server sync reports a blocked device from its own thread.
        Thread sync = new Thread(() -> AppServices.getInstance().getDevice().showMessage("This device is not allowed."));
        sync.start();
        // join makes sure showMessage has returned before the looper is idled, so anything it
        // posted is there to run.
        sync.join();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DeviceAlertDialog);
        assertTrue(dialog.isShowing());
        assertEquals("This device is not allowed.",
                ((TextView) dialog.findViewById(IdRes.device_alert_dialog_message_tv)).getText().toString());

        // A back press leaves the dialog showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(IdRes.device_alert_dialog_close_tv).performClick();
        // Idled before isShowing is checked, so any work the click posts has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}

/*
 * Checks how PermissionManager asks Android for runtime permissions on the activity registered
 * through CoreApplication.setActivity. It covers the fixed list plus an optional custom_permission
 * from ConfigStore, and the custom dialog shown before a single permission unless
 * show_custom_permission_dailog is "false". It also covers the answer read back by isGranted.
 * Robolectric's ShadowActivity records the last permission request and ShadowDialog the latest
 * dialog; the tests inspect these instead of a system prompt.
 */
package permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import app.dialogs.PermissionRequestDialog;
import com.elvonia.core.CoreApplication;
import com.elvonia.core.IdRes;
import com.elvonia.core.StringIds;
import common.ConfigStore;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {

    private Activity activity;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so it can show dialogs and
        // request permissions.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The single-permission calls take no activity argument; their requests land on the
        // activity registered here.
        CoreApplication.setActivity(activity);
    }

    @Test
    public void neededPermissionsAreAskedWithCodeOneAndTheAnswerIsRead() {
        // The custom permission is appended after the four fixed ones, as the expected array
        // shows, and all go out in one request with code 1.
        ConfigStore.getInstance().setValue("custom_permission", "android.permission.CAMERA");
        PermissionManager.requestPermissions(activity);

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, asked.requestedPermissions);

        // isGranted reads the state at call time: granting and then denying CAMERA flips its
        // answer both ways.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionManager.isGranted(Manifest.permission.CAMERA));
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        assertFalse(PermissionManager.isGranted(Manifest.permission.CAMERA));
    }

    @Test
    public void customDialogAsksOnAcceptUnlessTurnedOff() {
        // An empty value is not "false", so the custom dialog still appears.
        ConfigStore.getInstance().setValue("show_custom_permission_dailog", "");
        PermissionManager.requestCallPermission();
        // Idling runs anything posted to the main looper, so a dialog shown from posted work
        // exists before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionRequestDialog);
        // The title is the phone_permission string in upper case.
        assertEquals(activity.getString(StringIds.phone_permission).toUpperCase(), ((TextView) dialog.findViewById(IdRes.permission_dialog_title)).getText().toString());
        // While the dialog is up, nothing has been asked of the system yet.
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());

        // Accept closes the dialog and only then asks for CALL_PHONE, again with code 1.
        dialog.findViewById(IdRes.permission_dialog_accept).performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE}, asked.requestedPermissions);

        // Turned off in the config: the permission is asked straight away, with no dialog.
        ConfigStore.getInstance().setValue("show_custom_permission_dailog", "false");
        PermissionManager.requestAccountPermission();
        shadowOf(Looper.getMainLooper()).idle();
        // The same dialog object is still the latest, so no new dialog was made for GET_ACCOUNTS.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertArrayEquals(new String[] {Manifest.permission.GET_ACCOUNTS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aRationaleForTheFirstPermissionStillAsksForTheRest() {
        // With an empty custom_permission, only the four fixed permissions are requested.
        ConfigStore.getInstance().setValue("custom_permission", "");
        // A rationale flagged for the first permission does not stop the request:
        // READ_MEDIA_IMAGES still sits at index 1, as in the full list.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_VIDEO, true);
        PermissionManager.requestPermissions(activity);

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked.requestedPermissions[1]);
    }
}

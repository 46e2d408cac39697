/*
 * Checks that constructing VoiceInputHelper on an activity starts work at once, with no further
 * call. With RECORD_AUDIO granted it starts free-form speech recognition for a result; without the
 * permission it requests RECORD_AUDIO instead. Both paths use request code 1.
 */
package com.elvonia.core.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.speech.RecognizerIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class VoiceInputHelperTest {

    @Test
    public void speechRecognitionIsStartedUnderRequestCodeOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The permission is granted on the application, which is where the helper's check finds
        // it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        new VoiceInputHelper(activity);

        // Reads the single for-result start the constructor made; the intent and its request code
        // are checked below.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, started.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
        assertEquals(1, started.requestCode);
    }

    @Test
    public void withoutTheMicrophonePermissionItIsAskedFor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new VoiceInputHelper(activity);

        // Nothing is started in this case; only the permission request is recorded.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] { Manifest.permission.RECORD_AUDIO }, request.requestedPermissions);
        assertEquals(1, request.requestCode);
    }
}

package com.elvonia.core.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elvonia.core.CoreApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import services.AppServices;

@RunWith(RobolectricTestRunner.class)
public class InAppReviewHelperTest {

    /** Play's review service is not on this device: the request fails and the prompt is kept for later. */
    @Test
    public void withoutThePlayStoreTheRateAppPromptIsKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoreApplication.setActivity(activity);
        AppServices.getInstance().getPreferences().putString("notification_data", "RATEAPP");

        new InAppReviewHelper().requestReviewFlow();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("RATEAPP", AppServices.getInstance().getPreferences().getString("notification_data"));
    }
}

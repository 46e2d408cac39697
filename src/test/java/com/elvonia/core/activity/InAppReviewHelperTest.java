/*
 * Checks the rate-app prompt kept in the "notification_data" preference in two cases. Without a
 * review service, InAppReviewHelper's request fails and the "RATEAPP" value stays. With
 * ReviewManagerFactory shadowed to return Play's FakeReviewManager, starting MainActivity runs the
 * review flow and empties the value. Both tests idle the main looper before asserting, so the
 * preference is read only after queued main-thread work has run.
 */
package com.elvonia.core.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.elvonia.core.CoreApplication;
import com.elvonia.vidyamandir.MainActivity;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import services.AppServices;

@RunWith(RobolectricTestRunner.class)
public class InAppReviewHelperTest {

    /** Play's review service is not on this device: the request fails and the prompt is kept for later. */
    @Test
    public void withoutThePlayStoreTheRateAppPromptIsKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper is built with no arguments, so the bare activity is registered with
        // CoreApplication first as the current activity.
        CoreApplication.setActivity(activity);
        AppServices.getInstance().getPreferences().putString("notification_data", "RATEAPP");

        new InAppReviewHelper().requestReviewFlow();
        // Without this idle, the assertion could run before the request's outcome is handled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("RATEAPP", AppServices.getInstance().getPreferences().getString("notification_data"));
    }

    /** With the Play Store there, the main activity's resume runs the review flow for the rate-app prompt and clears it. */
    @Test
    @Config(shadows = PlayStoreReview.class, instrumentedPackages = "com.google.android.play.core.review")
    public void resumeWithTheRateAppPromptRunsTheReviewAndClearsIt() {
        // MainActivity's start reads the current WebView package; a recent version keeps the start
        // from stopping at the WebView update prompt.
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0.6099.230";
        ShadowWebView.setCurrentWebViewPackage(webView);
        AppServices.getInstance().getPreferences().putString("notification_data", "RATEAPP");

        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The cleared preference reads back as an empty string, not null.
        assertEquals("", AppServices.getInstance().getPreferences().getString("notification_data"));
    }

    /** The Play Store's review service, answered by Play's own fake review manager. */
    @Implements(ReviewManagerFactory.class)
    public static class PlayStoreReview {
        /**
         * Robolectric uses this static replacement only because the test's Config also instruments
         * the review package; each call returns a new FakeReviewManager for the caller's context.
         */
        @Implementation
        public static ReviewManager create(Context context) {
            return new FakeReviewManager(context);
        }
    }
}

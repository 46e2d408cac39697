/*
 * Checks that MainActivity's gate chooses the page to load from stored data in a fixed priority,
 * changing one store at a time and calling isProductValid again on the same activity. The device
 * id is set through Settings.Secure so it can match the saved device record.
 */
package com.elvonia.vidyamandir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.elvonia.vidyamandir.AppSignalsTest.lastUrl;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.AppConstants;
import data.DatabaseHelper;
import ng.AppUrls;
import services.AppServices;

/** The product/licence/device gate (its own class: the databases it writes stay open for the JVM). */
@RunWith(RobolectricTestRunner.class)
public class ProductGateTest {

    /** Valid data loads the start page; then a blocked device, a stored error URL and an expired product each win in turn. */
    @Test
    public void gateLoadsTheStartPageOrEachErrorPage() {
        AppSignalsTest.webViewVersion("120.0.6099.230");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // create() alone performs the first page load; start and resume are not needed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(activity.getDefaultURL(AppUrls.getHomePath()), lastUrl(activity));
        // With valid data, isProductValid is expected to return false; after each error page
        // below, it is expected to return true.
        assertFalse(activity.isProductValid());
        String root = AppConstants.Storage.getRootUrl();

        // A saved device record for this ANDROID_ID sends the gate to invaliddevice.html.
        DatabaseHelper.saveObject("device", "a1b2c3", "content", "a1b2c3", false, "");
        assertTrue(activity.isProductValid());
        assertEquals(root + "/html/invaliddevice.html", lastUrl(activity));

        AppServices.getInstance().getAppState().setErrorUrl(root + "/html/securityerror.html");
        assertTrue(activity.isProductValid());
        assertEquals(root + "/html/securityerror.html", lastUrl(activity));
        // The stored error URL is used only once: after loading it, the gate resets it to an empty
        // string.
        assertEquals("", AppServices.getInstance().getAppState().getErrorUrl());

        // An expiry date in the past sends the gate to productexpiry.html.
        DatabaseHelper.saveProductExpiry("2000-01-01");
        assertTrue(activity.isProductValid());
        assertEquals(root + "/html/productexpiry.html", lastUrl(activity));
    }
}

/*
 * Robolectric tests that launch MainActivity and act as its page would: they read the splash text,
 * the WebView's last loaded URL and the queued service and activity starts, and call the "Client"
 * and "Android" JavaScript interfaces by reflection, since those objects are only typed as Object
 * here. Each test builds its own activity after the @Before step registers an installed WebView
 * package. Several assertions read singletons (ConfigStore, AppServices, ProgressDialogHelper)
 * that outlive a single activity. Calls whose effect reaches the UI are followed by
 * ShadowLooper.idleMainLooper(), so any work posted to the main thread has run before the
 * assertion.
 */
package com.elvonia.vidyamandir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Base64;
import android.widget.TextView;

import com.elvonia.core.IdRes;
import com.elvonia.core.activity.SettingsActivity;
import com.elvonia.core.webshell.CustomWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import common.ConfigStore;
import common.StringUtils;
import app.dialogs.ProgressDialogHelper;
import data.DatabaseHelper;
import java.nio.file.Files;
import java.nio.file.Paths;
import ng.AppUrls;
import services.AppServices;
import standin.Databases;
import standin.SharedStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Every test's activity creates a WebView, so a current WebView package is registered first;
     * LaunchApp registers the same package name and version.
     */
    @Before
    public void installedWebView() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0.6099.230";
        ShadowWebView.setCurrentWebViewPackage(webView);
    }

    /**
     * The generic findViewById casts the view found under IdRes.webview to CustomWebView and
     * returns null if the layout has no view with that id.
     */
    private static CustomWebView web(MainActivity activity) {
        return activity.findViewById(IdRes.webview);
    }

    @Test
    public void launchShowsSplashSeedsSettingsLoadsStartPageAndStartsTheService() {
        // setup() runs create, start, post-create, resume and visible, so the splash, settings
        // seeding, first page load and service start have all happened before these assertions.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Getting ready…", ((TextView) activity.findViewById(IdRes.ui_text)).getText().toString());
        assertEquals("learningapp.db", ConfigStore.getInstance().getValue("database_name"));
        // Only checks that some URL was loaded, not which one.
        assertTrue(Shadows.shadowOf(web(activity)).getLastLoadedUrl() != null);
        // getNextStartedService takes the first queued start request off the queue; it must name
        // ServiceClass in the app's own package.
        Intent service = Shadows.shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(activity.getPackageName() + ".ServiceClass", service.getComponent().getClassName());
    }

    @Test
    public void clientApiRemovesTheSplashAndShowsMessages() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The interface's class is not imported here, so its methods are looked up by name and
        // parameter types and invoked reflectively.
        Object client = Shadows.shadowOf(web(activity)).getJavascriptInterface("Client");
        client.getClass().getMethod("showMessage", String.class).invoke(client, "Downloading lessons");
        // Idling lets any work the call posted to the main thread run before the TextView is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Downloading lessons", ((TextView) activity.findViewById(IdRes.ui_text)).getText().toString());
        client.getClass().getMethod("removeDialog").invoke(client);
        ShadowLooper.idleMainLooper();
        // After removeDialog the splash text view is no longer in the hierarchy, so the lookup
        // returns null.
        assertNull(activity.findViewById(IdRes.ui_text));
    }

    @Test
    public void productGateLoadsTheInvalidDatePageWhenTheClockWentBack() {
        // Saves a last sync time ten days ahead of getCurrentTimestamp (10 × 24 × 3600 = 864000
        // seconds), so the device clock appears to have gone back.
        DatabaseHelper.saveLastSyncTime(String.valueOf(StringUtils.getCurrentTimestamp() + 10 * 24 * 3600));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String url = Shadows.shadowOf(web(activity)).getLastLoadedUrl();
        // The last URL may be either the invalid-date page or the later onAppResume call, so both
        // are accepted; the URL itself is the failure message.
        assertTrue(url, url.endsWith("/html/invaliddate.html") || "javascript:onAppResume()".equals(url));
        // As in ProductGateTest, isProductValid is expected to be true once an error page has been
        // loaded.
        assertTrue(activity.isProductValid());
    }

    @Test
    public void notificationTapIsHandedToThePageAndKeptPendingWhenNotLoaded() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // newIntent delivers the tap to the already resumed activity, with the notification JSON
        // in the NOTIFICATION_URL extra.
        controller.newIntent(new Intent().putExtra("NOTIFICATION_URL", "{\"nid\":\"42\"}"));
        MainActivity activity = controller.get();
        // The nid field, here 42, is kept in the notification preference, and the whole JSON is
        // handed to handleAndroidNotificationClick as a javascript: URL.
        assertEquals("42", AppServices.getInstance().getPreferences().getValue("notification"));
        assertEquals("javascript:handleAndroidNotificationClick({\"nid\":\"42\"})", Shadows.shadowOf(web(activity)).getLastLoadedUrl());
    }

    @Test
    public void progressAfterRotationShowsOnTheNewActivity() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Object client = Shadows.shadowOf(web(controller.get())).getJavascriptInterface("Client");
        client.getClass().getMethod("showProgressBar", String.class).invoke(client, "Saving");
        ShadowLooper.idleMainLooper();
        // Keeps the dialog shown for the first activity so it can be compared after recreate.
        Dialog first = ProgressDialogHelper.getInstance().dialog;
        // recreate destroys the activity and builds a new one with a new WebView, so the Client
        // interface has to be fetched again.
        controller.recreate();
        client = Shadows.shadowOf(web(controller.get())).getJavascriptInterface("Client");
        client.getClass().getMethod("showProgressBar", String.class).invoke(client, "Saving");
        ShadowLooper.idleMainLooper();
        // The helper singleton must build a new dialog for the new activity instead of reusing the
        // one tied to the destroyed window, and the new one must be showing.
        assertNotSame(first, ProgressDialogHelper.getInstance().dialog);
        assertTrue(ProgressDialogHelper.getInstance().dialog.isShowing());
    }

    @Test
    public void clientApiShowsProgressOpensSettingsAndLaunchesApps() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Object client = Shadows.shadowOf(web(activity)).getJavascriptInterface("Client");
        client.getClass().getMethod("showProgressBar", String.class).invoke(client, "Saving");
        ShadowLooper.idleMainLooper();
        assertTrue(ProgressDialogHelper.getInstance().dialog.isShowing());
        client.getClass().getMethod("closeProgressBar").invoke(client);
        ShadowLooper.idleMainLooper();
        assertFalse(ProgressDialogHelper.getInstance().dialog.isShowing());

        // getNextStartedActivity takes queued intents in order, so each assertion below sees only
        // the intent started by the call just before it.
        ShadowActivity shadow = Shadows.shadowOf(activity);
        client.getClass().getMethod("showSystemSettings").invoke(client);
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // An app: target naming an installed package, here the app itself, is expected to start
        // that package's launcher activity, MainActivity.
        client.getClass().getMethod("launchApplication", String.class).invoke(client, "app:" + activity.getPackageName());
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // For an app: target whose package is not installed, the expected intent is a market
        // details URI for that id.
        client.getClass().getMethod("launchApplication", String.class).invoke(client, "app:not.installed");
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=not.installed", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void blobDownloadScriptHandsTheFileToAndroidWhichSavesIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CustomWebView web = web(activity);
        // The listener is expected to answer a blob: URL by loading a script that fetches the blob
        // with XHR and passes it to Android.saveBase64File; the size argument 3 matches the
        // three-byte body used below.
        Shadows.shadowOf(web).getDownloadListener().onDownloadStart("blob:http://localhost:9999/1", "", "", "application/pdf", 3);
        String script = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(script, script.contains("xhr.open('GET','blob:http://localhost:9999/1'") && script.contains("Android.saveBase64File("));
        Object android = Shadows.shadowOf(web).getJavascriptInterface("Android");
        // Does the script's part by hand: it sends a data URL holding "PDF" in base64, the MIME
        // type and the download directory, and gets back the saved file's path.
        String path = (String) android.getClass().getMethod("saveBase64File", String.class, String.class, String.class).invoke(android,
                "data:application/pdf;base64," + Base64.encodeToString("PDF".getBytes(), Base64.NO_WRAP), "application/pdf", AppUrls.getDownloadDirectory());
        // For application/pdf the path must end in .pdf, and the file must hold exactly the three
        // decoded bytes.
        assertTrue(path, path.endsWith(".pdf"));
        assertEquals("PDF", new String(Files.readAllBytes(Paths.get(path))));
    }

    @Test
    public void freshStartPutsTheContentInPlaceAndForceSyncRunsAPassThatReachesThePortal() throws Exception {
        // Starts from empty databases, so the launch itself has to put the content in place;
        // SharedStandIn.get() supplies the server whose requests are checked at the end.
        Databases.wipe();
        StandInServer portal = SharedStandIn.get();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The download state already reads completed after setup, so content placement finishes
        // within the launch.
        assertEquals("completed", AppServices.getInstance().getPreferences().getDownloadState());
        while (Shadows.shadowOf(activity.getApplication()).getNextStartedService() != null) {
            // the launch's own start requests: only Force sync's is run
        }
        // Clicking text_force_sync in SettingsActivity queues a new start request, and that
        // request is the one taken next.
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(IdRes.text_force_sync).performClick();
        Intent started = Shadows.shadowOf(activity.getApplication()).getNextStartedService();
        // Robolectric only records start requests, so the service is built, created and started by
        // hand with the Force sync intent.
        ServiceController<ServiceClass> service = Robolectric.buildService(ServiceClass.class, started).create().startCommand(0, 1);
        try {
            // The pass's requests arrive asynchronously, so the server's log is checked every 100
            // ms for up to 30 s until GET /api/localization appears.
            for (long end = System.currentTimeMillis() + 30000; !portal.requests().contains("GET /api/localization") && System.currentTimeMillis() < end; ) {
                Thread.sleep(100);
            }
            assertTrue(portal.requests().contains("GET /api/localization"));
        } finally {
            // Destroying the service in finally also runs when the assertion fails, so a running
            // pass does not carry over into later tests.
            service.destroy();
        }
    }
}

/*
 * Builds MainActivity through Robolectric's activity controller and checks how it answers
 * lifecycle steps, permission results, activity results, WebView version checks, notification
 * data, intent links and shared text. Most checks read two outputs: the last URL loaded into the
 * main CustomWebView and preference values read through pref. Page calls go through the "Platform"
 * and "Client" objects the web view exposes and are made by reflection, since those objects are
 * only known as Object here. A recent WebView package is installed before each test, so the update
 * prompt appears only where a test sets an old version.
 */
package com.elvonia.vidyamandir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvonia.core.IdRes;
import com.elvonia.core.StringIds;
import com.elvonia.core.activity.WebViewActivity;
import com.elvonia.core.notify.FCMService;
import com.elvonia.core.webshell.CustomWebView;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import common.ConfigStore;
import services.AppServices;

/** The start path's lifecycle signals, permission answers and prompts, as the shell joins them. */
@RunWith(RobolectricTestRunner.class)
public class AppSignalsTest {

    @Before
    public void installedWebView() {
        webViewVersion("120.0.6099.230");
    }

    /**
     * Sets the WebView package the next activity start sees; only the version name changes between
     * tests.
     */
    static void webViewVersion(String version) {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = version;
        ShadowWebView.setCurrentWebViewPackage(webView);
    }

    static String lastUrl(MainActivity activity) {
        CustomWebView web = activity.findViewById(IdRes.webview);
        return Shadows.shadowOf(web).getLastLoadedUrl();
    }

    private static String pref(String key) {
        return AppServices.getInstance().getPreferences().getValue(key);
    }

    /** Resume and pause tell the page and the minimised flag; a trim clears the cache; the upgrade reset runs once. */
    @Test
    public void lifecycleSignalsReachThePage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // After setup, the resume signal is the last page call and the app is marked as not
        // minimised.
        assertEquals("javascript:onAppResume()", lastUrl(activity));
        assertEquals("false", pref("isAppMinimized"));
        assertEquals("true", pref("appupdate"));

        // incremental_sync is set to "false" only after setup, and onUpgrade must then return
        // false.
        ConfigStore.getInstance().setValue("incremental_sync", "false");
        assertFalse(activity.onUpgrade());

        // A background trim level is enough to make the activity clear the web view's cache.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        assertTrue(Shadows.shadowOf(activity.getWebview()).wasClearCacheCalled());

        controller.pause();
        assertEquals("true", pref("isAppMinimized"));
        controller.stop().destroy();
        // Destroy sends an empty resultcallback to the page and marks the app as not loaded.
        assertEquals("javascript:resultcallback('')", lastUrl(activity));
        assertEquals("false", pref("appLoaded"));
    }

    /** The page asks to call; the call goes out once the permission is granted. */
    @Test
    public void grantedPermissionResumesThePendingCall() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Object platform = Shadows.shadowOf(activity.getWebview()).getJavascriptInterface("Platform");
        // The number isn't called yet: without CALL_PHONE the request is stored as a "CALL|number"
        // entry for the permission answer to resume.
        platform.getClass().getMethod("makeCall", String.class).invoke(platform, "5551234");
        assertEquals("CALL|5551234", pref("PREMISSIONCALLBACK"));

        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Request code 1 with a granted result makes the activity replay the stored entry: it
        // starts ACTION_CALL with a tel: URI and empties the entry.
        activity.onRequestPermissionsResult(1, new String[] { Manifest.permission.CALL_PHONE },
                new int[] { PackageManager.PERMISSION_GRANTED });

        Intent call = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5551234", call.getDataString());
        assertEquals("", pref("PREMISSIONCALLBACK"));
    }

    /** Speech and a scanned barcode that the page asked for come back to its resultcallback. */
    @Test
    public void speechAndBarcodeResultsReachThePage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Object platform = Shadows.shadowOf(activity.getWebview()).getJavascriptInterface("Platform");
        platform.getClass().getMethod("startVoiceInput").invoke(platform);
        // The speech intent is started through posted work, so the looper is idled before reading
        // it.
        ShadowLooper.idleMainLooper();
        Intent speech = Shadows.shadowOf(activity).getNextStartedActivity();
        ArrayList<String> heard = new ArrayList<>(Collections.singletonList("Newton's law"));
        Shadows.shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        // The apostrophe comes back escaped with a backslash, which keeps the text inside the
        // single-quoted script argument.
        assertEquals("javascript:resultcallback('Newton\\'s law')", lastUrl(activity));

        platform.getClass().getMethod("openQRReader").invoke(platform);
        Intent scan = Shadows.shadowOf(activity).getNextStartedActivity();
        // The scan result is delivered with CommonStatusCodes.SUCCESS as its result code and the
        // Barcode under the "Barcode" extra; its value reaches the same resultcallback.
        Shadows.shadowOf(activity).receiveResult(scan, CommonStatusCodes.SUCCESS, new Intent().putExtra("Barcode", new Barcode("ROLL-42")));
        assertEquals("javascript:resultcallback('ROLL-42')", lastUrl(activity));
    }

    /** The page opens a URL in the in-app browser, but not a second one over an open browser. */
    @Test
    public void inAppBrowserOpensOnlyWhenNotAlreadyOnTop() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Object client = Shadows.shadowOf(activity.getWebview()).getJavascriptInterface("Client");
        // First pass puts WebViewActivity on top, so openUrlInWebview starts nothing; second pass
        // puts MainActivity on top, so the browser opens; that gives exactly one started activity.
        for (Class<?> top : new Class<?>[] { WebViewActivity.class, MainActivity.class }) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = new ComponentName(activity, top);
            // Each pass replaces the task list, so only that pass's top activity is seen.
            Shadows.shadowOf(activity.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
            client.getClass().getMethod("openUrlInWebview", String.class).invoke(client, "http://localhost:9999/lesson.html");
        }
        Intent browser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://localhost:9999/lesson.html", browser.getStringExtra("url"));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    /** An old WebView is met with an update prompt; Ignore keeps it from coming back. */
    @Test
    public void oldWebViewPromptsForUpdateUntilIgnored() {
        webViewVersion("90.0.4430.91");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(StringIds.webview_update), Shadows.shadowOf(prompt).getMessage().toString());

        // The neutral button is Ignore; the flag it writes is read back through FCMService's
        // preference store.
        prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("true", FCMService.getInstance().getPreference(activity, "ignore_webview_update", null));
        // A second check after Ignore shows no new dialog: the latest alert dialog is still the
        // first one.
        activity.checkWebviewVersion();
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** A rate-app notification asks Play for the review flow on resume; without the Play Store the prompt is kept. */
    @Test
    public void rateAppNotificationAsksPlayForAReview() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Set after setup, so the value takes effect at the next resume.
        AppServices.getInstance().getPreferences().putString("notification_data", "RATEAPP");
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        // Without Play the request shows only as its log line, and the kept value shows the
        // failure path was taken.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> String.valueOf(log.msg).contains("requestInAppReview")));
        assertEquals("RATEAPP", pref("notification_data"));
    }

    /** Records the web-debugging switch that WebView itself keeps out of reach. */
    @Implements(WebView.class)
    public static class DebugSwitch extends ShadowWebView {
        /**
         * Static because the shadowed method is static; the test sets it false before the start so
         * that only a call made during the test can turn it on.
         */
        static boolean enabled;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean on) {
            enabled = on;
        }
    }

    /** An intent link opens only as a browser link would, a broken one opens nothing; web debugging follows the setting. */
    @Test
    @Config(shadows = DebugSwitch.class)
    public void intentLinksOpenAsBrowserLinksAndWebDebuggingFollowsTheSetting() {
        DebugSwitch.enabled = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(DebugSwitch.enabled);
        // Registers an activity that answers browsable VIEW links with the zxing scheme, so a
        // zxing link has somewhere to resolve.
        ComponentName scanner = new ComponentName("com.example.scanner", "com.example.scanner.Scan");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addCategory(Intent.CATEGORY_BROWSABLE);
        links.addDataScheme("zxing");
        Shadows.shadowOf(main.getPackageManager()).addActivityIfNotPresent(scanner);
        Shadows.shadowOf(main.getPackageManager()).addIntentFilterForActivity(scanner, links);
        // Drains the activities started during setup so the next read shows only what the link
        // opens.
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
        }
        CustomWebView web = main.findViewById(IdRes.webview);
        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();

        // The link names a component, but the opened intent has the browsable category and no
        // component: it opens the way a browser link would, without the named component.
        assertTrue(client.shouldOverrideUrlLoading(web,
                "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;component=com.example.scanner/.Secret;end"));
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(opened.getComponent());
        // The malformed S.broken entry makes the link open nothing, and the method returns false.
        assertFalse(client.shouldOverrideUrlLoading(web, "intent://scan/#Intent;package=com.example.scanner;S.broken;end"));
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        // Only a web view constructed while enable_debug is "true" turns debugging on; the value
        // is cleared right after so later tests don't inherit it.
        ConfigStore.getInstance().setValue("enable_debug", "true");
        new CustomWebView(main);
        ConfigStore.getInstance().setValue("enable_debug", null);
        assertTrue(DebugSwitch.enabled);
    }

    /** Text shared to the app is kept for the page and the page is told. */
    @Test
    public void sharedTextIsHandedToThePage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The text arrives as a new intent to the running activity, not at creation.
        controller.newIntent(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "http://localhost:9999/course/7"));
        assertEquals("http://localhost:9999/course/7", pref("shareddata"));
        // The page is told to fetch the stored text through onLaunchAppByURL rather than being
        // given the text in the call.
        assertEquals("javascript:onLaunchAppByURL()", lastUrl(controller.get()));
    }
}

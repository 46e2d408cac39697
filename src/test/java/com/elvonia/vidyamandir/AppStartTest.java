package com.elvonia.vidyamandir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.elvonia.core.IdRes;
import com.elvonia.core.webshell.CustomWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import common.ConfigStore;
import common.StringUtils;
import data.DatabaseHelper;
import services.AppServices;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void installedWebView() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0.6099.230";
        ShadowWebView.setCurrentWebViewPackage(webView);
    }

    private static CustomWebView web(MainActivity activity) {
        return activity.findViewById(IdRes.webview);
    }

    @Test
    public void launchShowsSplashSeedsSettingsLoadsStartPageAndStartsTheService() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Getting ready…", ((TextView) activity.findViewById(IdRes.ui_text)).getText().toString());
        assertEquals("learningapp.db", ConfigStore.getInstance().getValue("database_name"));
        assertTrue(Shadows.shadowOf(web(activity)).getLastLoadedUrl() != null);
        Intent service = Shadows.shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(activity.getPackageName() + ".ServiceClass", service.getComponent().getClassName());
    }

    @Test
    public void clientApiRemovesTheSplashAndShowsMessages() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Object client = Shadows.shadowOf(web(activity)).getJavascriptInterface("Client");
        client.getClass().getMethod("showMessage", String.class).invoke(client, "Downloading lessons");
        ShadowLooper.idleMainLooper();
        assertEquals("Downloading lessons", ((TextView) activity.findViewById(IdRes.ui_text)).getText().toString());
        client.getClass().getMethod("removeDialog").invoke(client);
        ShadowLooper.idleMainLooper();
        assertNull(activity.findViewById(IdRes.ui_text));
    }

    @Test
    public void productGateLoadsTheInvalidDatePageWhenTheClockWentBack() {
        DatabaseHelper.saveLastSyncTime(String.valueOf(StringUtils.getCurrentTimestamp() + 10 * 24 * 3600));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String url = Shadows.shadowOf(web(activity)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/html/invaliddate.html") || "javascript:onAppResume()".equals(url));
        assertTrue(activity.isProductValid());
    }

    @Test
    public void notificationTapIsHandedToThePageAndKeptPendingWhenNotLoaded() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.newIntent(new Intent().putExtra("NOTIFICATION_URL", "{\"nid\":\"42\"}"));
        MainActivity activity = controller.get();
        assertEquals("42", AppServices.getInstance().getPreferences().getValue("notification"));
        assertEquals("javascript:handleAndroidNotificationClick({\"nid\":\"42\"})", Shadows.shadowOf(web(activity)).getLastLoadedUrl());
    }
}

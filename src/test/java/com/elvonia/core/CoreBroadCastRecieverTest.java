/*
 * Checks the app's broadcast handling end to end. Connectivity and user-present broadcasts sent
 * from MainActivity must end in JavaScript calls on its WebView. A media-mounted broadcast handed
 * to the manifest's receiver must start MainActivity with the card path. Both tests poll the main
 * looper because these effects arrive after the broadcast is sent.
 */
package com.elvonia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.elvonia.core.services.InternetStateService;
import com.elvonia.vidyamandir.MainActivity;

import common.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import services.AppServices;
import sync.SyncManager;

@RunWith(RobolectricTestRunner.class)
public class CoreBroadCastRecieverTest {

	/** Sends the broadcast and runs the main looper until the page is called with script. */
	private static void deliver(MainActivity activity, String action, String script) throws Exception {
		activity.sendBroadcast(new Intent(action));
		ShadowWebView web = shadowOf(activity.getWebview());
		for (int i = 0; i < 200 && !script.equals(web.getLastLoadedUrl()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(script, web.getLastLoadedUrl());
	}

	@Test
	public void connectionRegainedInTheForegroundTellsSyncAndPageAndUserPresentTellsThePage() throws Exception {
		// Sets a current WebView package before MainActivity is built, so WebView package lookups
		// during its setup return this value.
		PackageInfo webView = new PackageInfo();
		webView.packageName = "com.google.android.webview";
		webView.versionName = "120.0.6099.230";
		ShadowWebView.setCurrentWebViewPackage(webView);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Robolectric.buildService(InternetStateService.class).create().startCommand(0, 1);

		deliver(activity, ConnectivityManager.CONNECTIVITY_ACTION, "javascript:onInternetAvailable()");
		// The private IP from device info must have been copied into ConfigStore under privateip.
		assertEquals(AppServices.getInstance().getDeviceInfo().getPrivateIp(), ConfigStore.getInstance().getValue("privateip"));
		assertTrue(SyncManager.getInstance().isDownloadRequested());

		deliver(activity, Intent.ACTION_USER_PRESENT, "javascript:onScreenLocked()");
	}

	@Test
	public void mediaMountedRelaunchesTheMainActivityWithTheCardPath() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		AppServices.getInstance().getPreferences().putValue("isAppMinimized", "false");
		Intent mounted = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///storage/card1"));
		// the receiver the manifest declares for it, as the system hands it the broadcast
		shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(mounted).get(0).onReceive(app, mounted);
		Intent started = null;
		// Uses the same bound as deliver, 200 tries 50 ms apart; started stays null if nothing
		// launched, and the assertion below then fails.
		for (int i = 0; i < 200 && started == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("/storage/card1", started.getStringExtra("SDCARDPATH"));
	}
}

/*
 * Starts MainActivity with a recent WebView package and takes the object its web view exposes to
 * the page as "Platform". The tests call its methods as page script would and check the
 * javascript: URL the app loads back. Google sign-in runs through GoogleLoginActivity and its
 * result, and dynamic links come back to a named page callback. The media notification's buttons
 * reach the page player through MediaPlayerService's session, and voice input asked for by the
 * in-app WebViewActivity answers that activity's own web view. Most checks go through page(),
 * which idles the main looper before reading the last loaded URL.
 */
package com.elvonia.core.webshell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.session.MediaController;
import android.os.Looper;
import android.speech.RecognizerIntent;

import com.elvonia.core.IdRes;
import com.elvonia.core.activity.CustomWebViewActivity;
import com.elvonia.core.activity.GoogleLoginActivity;
import com.elvonia.core.activity.MediaPlayerService;
import com.elvonia.core.activity.WebViewActivity;
import com.elvonia.vidyamandir.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWebView;

import services.AppServices;
import signin.GoogleSignInService;

/** Device and Play-services jobs a page starts through its "Platform" API. */
@RunWith(RobolectricTestRunner.class)
public class PagePlayServicesTest {

    private MainActivity main;
    /**
     * Set in launch; the cast holds only while the object registered as "Platform" implements
     * IJavascript.
     */
    private IJavascript platform;

    @Before
    public void launch() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0.6099.230";
        ShadowWebView.setCurrentWebViewPackage(webView);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        platform = (IJavascript) shadowOf(main.getWebview()).getJavascriptInterface("Platform");
    }

    /** What the app last sent to the page, once the main thread has caught up. */
    private String page() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main.getWebview()).getLastLoadedUrl();
    }

    @Test
    public void googleSignInHandsTheAccountOrTheFailureToThePage() {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        // setAccount decides what the sign-in answers with; null leads to the cancelled failure in
        // the second call.
        GoogleSignInService.setAccount("pupil@school.test");
        assertEquals("javascript:onSocialLoginSuccess(\"pupil@school.test\")", signIn());
        GoogleSignInService.setAccount(null);
        assertEquals("javascript:onSocialLoginFailed('Login cancelled')", signIn());
    }

    private String signIn() {
        platform.getGoogleAccount();
        Intent started;
        // Skips activities the main activity started earlier until the GoogleLoginActivity intent;
        // if none is found, the next read is null and the loop throws on getComponent.
        do {
            started = shadowOf(main).getNextStartedActivity();
        } while (!GoogleLoginActivity.class.getName().equals(started.getComponent().getClassName()));
        // The login activity is built from the captured intent, so it gets the extras the shell
        // put in it.
        GoogleLoginActivity login = Robolectric.buildActivity(GoogleLoginActivity.class, started).setup().get();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        // The sign-in result is fed back under the same request code the login activity used to
        // ask for it.
        assertEquals(9001, signIn.requestCode);
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, GoogleSignInService.answer());
        // The login activity closes itself once it has the result, after handing the account or
        // the failure to the page.
        assertTrue(login.isFinishing());
        return page();
    }

    @Test
    public void shortLinkGoesToThePageCallbackAndABadCallbackNameIsRefused() throws Exception {
        platform.createDynamicLink("http://localhost/course/7", 12, "Share.onLink");
        String call = page();
        assertTrue(call, call.startsWith("javascript:Share.onLink(") && call.endsWith(")"));
        // Cuts off the 24-character "javascript:Share.onLink(" prefix (11 for "javascript:" plus
        // 13 for "Share.onLink(") and the closing bracket, then parses the argument as a
        // one-element JSON array so the quoted string is unescaped.
        String shortLink = new JSONArray("[" + call.substring(24, call.length() - 1) + "]").getString(0);
        assertTrue(shortLink, shortLink.matches("http://localhost/link/[0-9a-z]+"));

        // A callback name carrying script is refused: nothing new is loaded, so the last URL is
        // still the earlier call.
        platform.createDynamicLink("http://localhost/course/7", 12, "alert(1);Share.onLink");
        assertEquals(call, page());
    }

    @Test
    public void mediaNotificationButtonsDriveThePagePlayerAndDismissRemovesIt() throws Exception {
        // The title stored in preferences is what the notification shows as its title.
        AppServices.getInstance().getPreferences().put("media_title", "Lesson 3");
        platform.showMediaController(true);
        Intent started;
        do {
            started = shadowOf(main.getApplication()).getNextStartedService();
        } while (!MediaPlayerService.class.getName().equals(started.getComponent().getClassName()));
        // The service is built from the captured intent and sent a start command with start id 1;
        // getInstance must then return this same instance.
        MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class, started).create().startCommand(0, 1).get();
        assertSame(service, MediaPlayerService.getInstance());

        ShadowNotificationManager notifications = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification shown = notifications.getNotification(7);
        assertEquals("Lesson 3", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // Must run before the buttons are pressed, or the controller's transport calls never reach
        // the session's callbacks.
        routeControllerToSession(service);
        String[] player = new String[shown.actions.length];
        for (int i = 0; i < player.length; i++) {
            // Each action's saved intent goes straight to onStartCommand with a new start id from
            // 2 upward; the page call it causes is recorded in button order.
            service.onStartCommand(shadowOf(shown.actions[i].actionIntent).getSavedIntent(), 0, i + 2);
            player[i] = page();
        }
        assertArrayEquals(new String[] { "javascript:PlayerManager.prevVideo()", "javascript:PlayerManager.pauseVideo()",
                "javascript:PlayerManager.nextVideo()" }, player);

        // Pause shows Play on a notification the user may swipe away; Play brings Pause back.
        service.onStartCommand(shadowOf(shown.actions[1].actionIntent).getSavedIntent(), 0, 5);
        assertEquals("javascript:PlayerManager.pauseVideo()", page());
        Notification paused = notifications.getNotification(7);
        assertEquals("Play", String.valueOf(paused.actions[1].title));
        // With FLAG_ONGOING_EVENT cleared, the paused notification can be swiped away.
        assertEquals(0, paused.flags & Notification.FLAG_ONGOING_EVENT);
        service.onStartCommand(shadowOf(paused.actions[1].actionIntent).getSavedIntent(), 0, 6);
        assertEquals("javascript:PlayerManager.playVideo()", page());
        assertEquals("Pause", String.valueOf(notifications.getNotification(7).actions[1].title));

        // Hiding the controller from the page removes the notification entirely.
        platform.showMediaController(false);
        assertNull(notifications.getNotification(7));
    }

    @Test
    public void speechAskedByTheInAppBrowserPageReturnsTheTextToThatPage() {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent open = new Intent(main, WebViewActivity.class).putExtra("url", "http://localhost:9999/notes.html");
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        CustomWebViewActivity web = browser.findViewById(IdRes.webview_activity_webview);
        ((IJavascript) shadowOf(web).getJavascriptInterface("Platform")).startVoiceInput();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult speech = shadowOf(browser).getNextStartedActivityForResult();
        // The recognizer's text list is delivered as the result of the speech request the browser
        // started.
        shadowOf(browser).receiveResult(speech.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("photosynthesis"))));
        assertEquals("javascript:resultcallback('photosynthesis')", shadowOf(web).getLastLoadedUrl());
    }

    /** The system's media-session service, absent under Robolectric: a controller's transport call reaches its session. */
    private static void routeControllerToSession(MediaPlayerService service) throws Exception {
        // Reads the session's private mCbStub by reflection; the proxy below passes controller
        // calls to it.
        Object callbacks = field(field(service, "mediaSession"), "mCbStub");
        Class<?> binderType = Class.forName("android.media.session.ISessionController");
        Object binder = Proxy.newProxyInstance(binderType.getClassLoader(), new Class<?>[] { binderType }, (proxy, method, args) -> {
            // Turns a binder method name into the stub's callback name, so pause becomes onPause,
            // then calls every three-parameter method of that name with the first argument and two
            // zeros; a name with no match does nothing, and every call returns null.
            String name = "on" + Character.toUpperCase(method.getName().charAt(0)) + method.getName().substring(1);
            for (Method m : callbacks.getClass().getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == 3) {
                    m.invoke(callbacks, args[0], 0, 0);
                }
            }
            return null;
        });
        // Replaces the controller's private mSessionBinder with the proxy, so the service's
        // controller sends its transport calls into the session callbacks.
        Field sessionBinder = MediaController.class.getDeclaredField("mSessionBinder");
        sessionBinder.setAccessible(true);
        sessionBinder.set(field(service, "controller"), binder);
    }

    /**
     * getDeclaredField searches only the object's own class, so the named field must be declared
     * there and not in a superclass.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}

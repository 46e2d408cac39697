/*
 * Starts StandInServer instances on ports 8090 and 8091 with the portal and meeting-account
 * handlers, builds the launcher activity, and then works through the -Dcalls list: each call is
 * made on a JavaScript interface of the activity's WebView, after which queued services are run
 * and the app's other started activities are opened and dumped. The static running map keeps one
 * ServiceController per service class for the whole run, so later start requests reach the
 * instance already created. Every output line starts with a tag (LAUNCH, SERVICE, CALL, STARTED,
 * OPENED, VIEW, COMPOSE, URL, JS, PORTAL) that says what it reports.
 */
package com.elvonia.vidyamandir;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsPropertyKey;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

import standin.MeetingApiStandIn;
import standin.PortalContent;
import standin.PortalDatabases;
import standin.PortalStandIn;
import standin.PortalSync;
import standin.PortalUploads;
import standin.StandInServer;

/**
 * The start command (see README): launches the manifest's launcher activity under Robolectric, plays the page's
 * part by calling the JavaScript interfaces named in -Dcalls ("Name.method(jsonArgs...)" separated by " ; "),
 * runs the services the app started, and prints what the app shows and what it asked the portal. Not a *Test: run it on purpose.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // the portal and the meeting vendor's API stand-ins, on the addresses the bundled settings name
        StandInServer portal = new StandInServer(8090);
        StandInServer meetingApi = new StandInServer(8091);
        // These handlers are built only for their effect on portal; the references are not kept.
        new PortalDatabases(portal);
        new PortalSync(portal);
        new PortalContent(portal);
        new PortalUploads(portal);
        MeetingApiStandIn meetingUsers = new MeetingApiStandIn(meetingApi);
        // the run's own meeting account: the page joins and starts webinars under account "acc1"
        meetingUsers.addApiKey("key1", "secret1");
        // host-1 is the user under key1, and the portal account acc1 carries the same key and
        // secret, which links the two servers for the meeting calls.
        meetingUsers.addUser("key1", "host-1");
        new PortalStandIn(portal).addAccount("acc1", "key1", "secret1");
        Context ctx = RuntimeEnvironment.getApplication();
        // the device's part: an installed, current WebView
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.google.android.webview";
        webViewPackage.versionName = "120.0.6099.230";
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        // The launcher activity is read from the manifest, so changing it needs no change here;
        // the cast below requires it to be an Activity subclass.
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        System.out.println("LAUNCH " + launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // Passing the launch intent gives the activity the same intent a real launch would.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // the device's part: the app's task, the launched activity on top
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = launch.getComponent();
        // With this single task registered, code that asks ActivityManager for its tasks finds the
        // launched activity on top.
        Shadows.shadowOf(ctx.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        // Runs the services the launch asked for before any call is made.
        runStartedServices();
        WebView web = findWebView(activity.getWindow().getDecorView());
        // A missing or blank calls property means no calls. Otherwise the split needs whitespace
        // on both sides of each semicolon, so "A.m(1) ; B.n()" gives two calls, while a semicolon
        // inside a JSON string without surrounding spaces stays part of its call.
        String calls = System.getProperty("calls", "").trim();
        for (String call : calls.isEmpty() ? new String[0] : calls.split("\\s+;\\s+")) {
            System.out.println("CALL " + call + " -> " + invoke(web, call));
            // Background work, services and newly started activities from this call are handled
            // before the next call.
            openStartedActivities(ctx, launch.getComponent().getClassName());
        }
        print(activity, web);
        // Lists every request the portal recorded during the run, including those made during
        // launch.
        for (String request : portal.requests()) {
            System.out.println("PORTAL " + request);
        }
        portal.stop();
        meetingApi.stop();
    }

    /**
     * Parses "Name.method(args)": the text before the first '(' is split at its first '.', and the
     * text between the first '(' and the last ')' is wrapped in brackets and parsed as a JSON
     * array. For example Client.showMessage("Hi") gives name Client, method showMessage and args
     * ["Hi"], and Client.closeProgressBar() gives an empty array. The first public method whose
     * name and argument count match, in the order getMethods lists them, is invoked and its result
     * returned; otherwise a text names what was not found.
     */
    static Object invoke(WebView web, String call) throws Exception {
        String target = call.substring(0, call.indexOf('('));
        String name = target.substring(0, target.indexOf('.'));
        String method = target.substring(target.indexOf('.') + 1);
        JSONArray args = new JSONArray("[" + call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')) + "]");
        Object bridge = Shadows.shadowOf(web).getJavascriptInterface(name);
        if (bridge == null) {
            return "no interface " + name;
        }
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length()) {
                Object[] values = new Object[args.length()];
                for (int i = 0; i < values.length; i++) {
                    Class<?> type = m.getParameterTypes()[i];
                    // Arguments are converted by parameter type: boolean, int and long are read as
                    // such, and anything else becomes String.valueOf of the JSON value, so 5
                    // passed to a String parameter arrives as "5" and JSON null arrives as "null".
                    values[i] = type == boolean.class ? args.getBoolean(i) : type == int.class ? args.getInt(i)
                            : type == long.class ? args.getLong(i) : String.valueOf(args.get(i));
                }
                return m.invoke(bridge, values);
            }
        }
        return "no method " + method + "/" + args.length();
    }

    /** Services already created: a second start request reaches the running one, as on a device. */
    static final java.util.Map<Class<?>, org.robolectric.android.controller.ServiceController<?>> running = new java.util.HashMap<>();

    /**
     * Drains every queued start request. A service class not yet in running is built, created and
     * started, while one already there gets another startCommand with the new intent. A failure is
     * printed and the loop moves on to the next request.
     */
    static void runStartedServices() {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        for (Intent started; (started = app.getNextStartedService()) != null; ) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> service = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
                System.out.println("SERVICE " + service.getName());
                if (running.containsKey(service)) {
                    // withIntent replaces the controller's intent, so this startCommand passes the
                    // new request to the running service.
                    running.get(service).withIntent(started).startCommand(0, 1);
                } else {
                    running.put(service, Robolectric.buildService(service, started).create().startCommand(0, 1));
                }
            } catch (Exception e) {
                System.out.println("SERVICE failed " + started + ": " + e);
            }
        }
    }

    /** Lets the call's background work finish (up to 3 s), then opens the app's own activities it started. */
    static void openStartedActivities(Context ctx, String launched) throws Exception {
        // The loop always runs the full 3 s, idling the main looper and draining services and
        // activities every 100 ms, because nothing signals when the call's work is done.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
            runStartedServices();
            for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                System.out.println("STARTED " + next);
                ResolveInfo info = ctx.getPackageManager().resolveActivity(next, 0);
                // Only this app's activities other than the launched one are built and dumped;
                // intents that resolve to other packages or to nothing are only printed.
                if (info != null && info.activityInfo.packageName.equals(ctx.getPackageName()) && !info.activityInfo.name.equals(launched)) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
                    Activity opened = Robolectric.buildActivity(cls, next).setup().get();
                    ShadowLooper.idleMainLooper();
                    System.out.println("OPENED " + cls.getName());
                    dump(opened.getWindow().getDecorView(), "  ");
                }
            }
        }
    }

    /**
     * Prints the activity's visible view tree, then the WebView's last loaded URL and last
     * evaluated script, then any intents still queued as started from this activity.
     */
    static void print(Activity activity, WebView web) {
        dump(activity.getWindow().getDecorView(), "");
        if (web != null) {
            ShadowWebView shadow = Shadows.shadowOf(web);
            System.out.println("URL " + shadow.getLastLoadedUrl());
            System.out.println("JS " + shadow.getLastEvaluatedJavascript());
        }
        for (Intent next; (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("STARTED " + next);
        }
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null if there is none;
     * print skips the URL and JS lines in that case.
     */
    static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** What a Compose view shows: each semantics node's text and description. */
    static void dump(SemanticsNode node, String indent) {
        // Only the Text and ContentDescription properties are printed, matched by the key's name,
        // and each level of children is indented two more spaces.
        for (Map.Entry<? extends SemanticsPropertyKey<?>, ?> entry : node.getConfig()) {
            String name = entry.getKey().getName();
            if (name.equals("Text") || name.equals("ContentDescription")) {
                System.out.println("COMPOSE " + indent + name + "=" + entry.getValue());
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            dump(child, indent + "  ");
        }
    }

    /**
     * An invisible or gone view is skipped along with its whole subtree. Each view prints its
     * simple class name, plus its text when it is a TextView. A view that is a Compose root also
     * dumps its unmerged semantics tree, so Compose content appears as COMPOSE lines under its
     * host view.
     */
    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = v instanceof TextView ? " text=\"" + ((TextView) v).getText() + "\"" : "";
        System.out.println("VIEW " + indent + v.getClass().getSimpleName() + text);
        if (v instanceof RootForTest) {
            dump(((RootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), indent + "  ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}

/*
 * Drives the webinar page API under Robolectric as the WebView would, calling the interface from a
 * separate bridge thread. It checks the javascript: strings that reach the page, the meeting UI
 * intent the SDK starts, and the requests the portal and meeting API servers receive. setUp wires
 * two local servers with an API key, a host user and two webinars, then builds WebinarManager with
 * a 50 ms timeout, a script collector and an HTTP client. The helpers poll with a ten-second
 * deadline while draining the main looper, because SDK callbacks and page scripts arrive
 * asynchronously.
 */
package app.webinar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.WindowManager;


import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import common.ConfigStore;
import common.HttpResponse;
import standin.MeetingApiStandIn;
import standin.PortalStandIn;
import standin.StandInServer;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomError;
import us.zoom.sdk.ZoomSDK;

/** The "Webinar" page API, set up as MainActivity sets it up, against the portal and meeting API stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class WebinarManagerTest {

    /**
     * Attendee join details with a password and an email; account acc1 is registered on the portal
     * with API key key1.
     */
    private static final String ATTENDEE =
            "{\"meetingid\":\"123456789\",\"password\":\"pw1\",\"displayname\":\"Asha\",\"email\":\"asha@example.org\",\"account\":\"acc1\"}";
    /**
     * Host details with an empty password, used with start after the host token has been fetched.
     */
    private static final String HOST =
            "{\"meetingid\":\"555000111\",\"password\":\"\",\"displayname\":\"Teacher\",\"email\":\"t@example.org\",\"account\":\"acc1\"}";

    /**
     * Synchronized because scripts are added from bridge and callback threads while the test
     * thread reads them.
     */
    private final List<String> scripts = Collections.synchronizedList(new ArrayList<>());
    private StandInServer portalServer;
    private StandInServer apiServer;
    private PortalStandIn portal;
    private MeetingApiStandIn meetingApi;
    private Activity activity;
    private WebinarManager manager;
    private WebinarManager.WebinarInterface webinar;

    @Before
    public void setUp() throws Exception {
        // Port 0 gives each server a free port; url() then reports it for the config keys below.
        portalServer = new StandInServer(0);
        apiServer = new StandInServer(0);
        portal = new PortalStandIn(portalServer);
        meetingApi = new MeetingApiStandIn(apiServer);
        // Webinar 42 is hosted by host-1, a user under key1, while 43 names a host that key1 does
        // not have, which drives the failed branch of the user-info test.
        meetingApi.addApiKey("key1", "secret1");
        meetingApi.addUser("key1", "host-1");
        portal.addAccount("acc1", "key1", "secret1");
        portal.addWebinar("42", "host-1");
        portal.addWebinar("43", "host-elsewhere");
        ConfigStore.getInstance().setValue("PORTALDOMAIN", portalServer.url());
        ConfigStore.getInstance().setValue("MEETINGAPIDOMAIN", apiServer.url());

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as MainActivity.initializeWebinar does
        manager = new WebinarManager(activity);
        // The logged helper searches the App log tag, so the tests can check the messages passed
        // to this sink.
        WebinarManager.setLogSink(log -> services.AppServices.getInstance().getLogger().info(log));
        WebinarConfig config = manager.getConfig();
        config.portalUrl = ConfigStore.getInstance().getValue("PORTALDOMAIN");
        config.timeoutMillis = 50;
        manager.setConfig(config);
        webinar = manager.createWebinarInterface();
        // Every script the manager would run in the page is added to scripts instead, so tests
        // assert on the exact javascript: strings.
        manager.setJsEvaluator(scripts::add);
        manager.setHttpClient(new PageHttpClient());
    }

    @After
    public void tearDown() {
        // The meeting service can be null, as status() also allows, and then there is no meeting
        // to leave.
        MeetingService meetings = ZoomSDK.getInstance().getMeetingService();
        if (meetings != null) {
            meetings.leaveCurrentMeeting(false);
            waitFor(() -> meetings.getMeetingStatus() == MeetingStatus.MEETING_STATUS_IDLE);
        }
        // The ping is stopped and awaited before the servers stop, so no ping is still running
        // against a closed server.
        PingManager.getInstance().stop();
        waitFor(() -> !PingManager.getInstance().isRunning());
        portalServer.stop();
        apiServer.stop();
    }

    /**
     * For webinar 42 the page is told success and host-1's access token becomes the current user's
     * token. For 43 the page is told failed and the current user is cleared.
     */
    @Test
    public void userInfoFetchesHostTokenAndTellsPage() {
        page(() -> webinar.getWebinarUserInfo("acc1", "42"));
        waitFor(() -> scripts.size() == 1);
        assertTrue(scripts.get(0), scripts.get(0).startsWith("javascript:checkWebinarAccountStatus('{\"status\":\"success\""));
        assertEquals(meetingApi.accessTokenOf("host-1"), WebinarAccountManager.getCurrentUser().getToken());

        // the webinar's host is not a user of the account's API key
        page(() -> webinar.getWebinarUserInfo("acc1", "43"));
        waitFor(() -> scripts.size() == 2);
        assertTrue(scripts.get(1), scripts.get(1).contains("\"status\":\"failed\""));
        assertNull(WebinarAccountManager.getCurrentUser());
    }

    @Test
    public void joinAsAttendeeInitialisesSdkAndJoinsWithGivenDetails() {
        // Without an email, join must fail before any portal request and log the missing field.
        // The complete join then opens the meeting UI with the given number, name, password and
        // email, as a non-host, with the invite URL hidden and the screen kept on.
        page(() -> webinar.join("{\"meetingid\":\"123456789\",\"password\":\"pw1\",\"displayname\":\"Asha\",\"account\":\"acc1\"}"));
        assertTrue(portalServer.requests().isEmpty());
        assertTrue(logged("error w joinWebinar No value for email"));

        page(() -> webinar.join(ATTENDEE));
        Intent ui = waitForMeetingUi();
        assertEquals(MeetingService.ACTION_MEETING_UI, ui.getAction());
        assertEquals("123456789", ui.getStringExtra(MeetingService.EXTRA_MEETING_NO));
        assertEquals("Asha", ui.getStringExtra(MeetingService.EXTRA_DISPLAY_NAME));
        assertEquals("pw1", ui.getStringExtra(MeetingService.EXTRA_PASSWORD));
        assertEquals("asha@example.org", ui.getStringExtra(MeetingService.EXTRA_EMAIL));
        assertFalse(ui.getBooleanExtra(MeetingService.EXTRA_HOST, true));
        assertTrue(ui.getBooleanExtra(MeetingService.EXTRA_HIDE_INVITE_URL, false));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    /**
     * Two attendee joins in a row must fetch the SDK token from the portal only once; the second
     * join only changes the display name and email.
     */
    @Test
    public void laterJoinReusesSdkTokenAndRegistersOnlyTheNewAttendee() {
        page(() -> webinar.join(ATTENDEE));
        waitForMeetingUi();
        leaveMeeting();

        page(() -> webinar.join(ATTENDEE.replace("Asha", "Ravi").replace("asha@", "ravi@")));
        Intent ui = waitForMeetingUi();
        assertEquals("Ravi", ui.getStringExtra(MeetingService.EXTRA_DISPLAY_NAME));
        assertEquals("ravi@example.org", ui.getStringExtra(MeetingService.EXTRA_EMAIL));
        assertEquals(1, portalServer.requests().stream().filter(r -> r.contains("getjwttoken")).count());
    }

    @Test
    public void failedSdkTokenIsNotKeptForTheNextJoin() {
        // An unknown account yields an empty token and an error log. The next join with acc1 must
        // still reach the meeting, so the empty token was not kept.
        page(() -> webinar.join(ATTENDEE.replace("acc1", "nobody")));
        assertTrue(logged("error Error initializing SDK jwtToken is empty"));

        page(() -> webinar.join(ATTENDEE));
        assertEquals("123456789", waitForMeetingUi().getStringExtra(MeetingService.EXTRA_MEETING_NO));
    }

    /**
     * After fetching the host token, start opens the meeting as host. A second start while in a
     * meeting raises a confirmation dialog, and accepting it leaves the first meeting and starts
     * 555000222.
     */
    @Test
    public void startAsHostUsesFetchedTokenAndAsksBeforeLeavingAnotherMeeting() {
        page(() -> webinar.getWebinarUserInfo("acc1", "42"));
        waitFor(() -> scripts.size() == 1);
        page(() -> webinar.start(HOST));
        Intent ui = waitForMeetingUi();
        assertTrue(ui.getBooleanExtra(MeetingService.EXTRA_HOST, false));
        assertEquals("555000111", ui.getStringExtra(MeetingService.EXTRA_MEETING_NO));
        assertEquals(555000111L, ZoomSDK.getInstance().getMeetingService().getCurrentRtcMeetingNumber());

        page(() -> webinar.start(HOST.replace("555000111", "555000222")));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to leave current meeting and start another?",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the current meeting is left and the requested one started
        waitFor(() -> ZoomSDK.getInstance().getMeetingService().getCurrentRtcMeetingNumber() == 555000222L);
        assertEquals("555000222", waitForMeetingUi().getStringExtra(MeetingService.EXTRA_MEETING_NO));
    }

    /**
     * With invite turned on, the intent must not hide invite, and share is turned off in its
     * place.
     */
    @Test
    public void shareIsTurnedOffWhileInviteIsOn() {
        manager.getConfig().inviteEnabled = true;
        page(() -> webinar.join(ATTENDEE));
        Intent ui = waitForMeetingUi();
        assertFalse(ui.getBooleanExtra(MeetingService.EXTRA_NO_INVITE, true));
        assertTrue(ui.getBooleanExtra(MeetingService.EXTRA_NO_SHARE, false));
    }

    /**
     * Joining starts a session ping to /api/user/isloggedin, and leaving stops it. When the portal
     * reports the user signed out, the page gets onAccessDenied, the meeting is left and the ping
     * stops.
     */
    @Test
    public void sessionPingStopsOnLeaveAndForbiddenLeavesMeeting() {
        page(() -> webinar.join(ATTENDEE));
        waitForMeetingUi();
        waitFor(() -> portalServer.requests().contains("GET /api/user/isloggedin"));
        leaveMeeting();
        waitFor(() -> !PingManager.getInstance().isRunning());

        page(() -> webinar.join(ATTENDEE));
        waitForMeetingUi();
        portal.setSignedIn(false);
        waitFor(() -> scripts.contains("javascript:onAccessDenied()"));
        waitFor(() -> status() == MeetingStatus.MEETING_STATUS_IDLE);
        waitFor(() -> !PingManager.getInstance().isRunning());
    }

    /**
     * Starting as host sets the sensor orientation; leaving returns it to sensor portrait, and the
     * start is logged at info level.
     */
    @Test
    public void statusChangesReachWindowListenerAndLogsReachAppLogger() {
        page(() -> webinar.getWebinarUserInfo("acc1", "42"));
        waitFor(() -> scripts.size() == 1);
        page(() -> webinar.start(HOST));
        waitForMeetingUi();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());

        leaveMeeting();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(logged("info WebinarInterface startWebinar"));
    }

    @Test
    public void failedSdkStartOnlyAlertsThePage() {
        List<Integer> heard = new ArrayList<>();
        // Initialising with an invalid token must post exactly one alert to the page, carrying the
        // SDK error code and internal code 1, and the caller's listener hears nothing.
        ZoomSdkManager.getInstance().initialize(activity, "not-a-token", (error, internal) -> heard.add(error));
        // Idling the main looper delivers the SDK's initialise result before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("javascript:alert('Zoom ErrorCode:" + ZoomError.ZOOM_ERROR_JWT_INVALID + ",<br/>InternalErrorCode:1')"), scripts);
        assertTrue(heard.isEmpty());
    }

    /** Calls the page API as the WebView does: on its own thread, not the main one. */
    private static void page(Runnable call) {
        Thread bridge = new Thread(call, "JavaBridge");
        bridge.start();
        try {
            // Waits at most 10 seconds for the call; a call still running after that is left
            // running and the test carries on.
            bridge.join(10000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Polls every 10 ms until done holds or 10 seconds pass, idling the main looper each round so
     * posted callbacks and dialogs run. A condition that is already true returns without waiting.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private Intent waitForMeetingUi() {
        waitFor(() -> status() == MeetingStatus.MEETING_STATUS_INMEETING);
        // getNextStartedActivity takes the oldest recorded start, so each call uses up one meeting
        // UI intent, and a test with two joins needs two calls.
        Intent ui = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(ui);
        return ui;
    }

    /** The attendee leaves in the meeting UI. */
    private static void leaveMeeting() {
        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(false);
        waitFor(() -> status() == MeetingStatus.MEETING_STATUS_IDLE);
    }

    private static MeetingStatus status() {
        MeetingService meetings = ZoomSDK.getInstance().getMeetingService();
        // Null while the SDK has no meeting service, which never equals any status the tests wait
        // for.
        return meetings == null ? null : meetings.getMeetingStatus();
    }

    private static boolean logged(String line) {
        // Compares whole messages under the App tag, so the expected text must include the leading
        // level word, such as error or info.
        return ShadowLog.getLogsForTag("App").stream().anyMatch(item -> item.msg.equals(line));
    }

    /** MainActivity's client: the app's blocking HTTP client, its answer wrapped as {"status","body"}. */
    private static final class PageHttpClient implements HttpClient {
        @Override
        public void makeGetCall(String url, JsonCallback callback) {
            // Each call blocks on the app's HTTP client and then calls back on the same thread, so
            // the callback runs on whichever thread made the request.
            answer(new common.HttpClient().get(url), callback);
        }

        @Override
        public void makePostCall(String url, String body, JsonCallback callback) {
            answer(new common.HttpClient().post(url, body, null), callback);
        }

        private static void answer(HttpResponse resp, JsonCallback callback) {
            try {
                // The reply is wrapped as status plus body; a JSONException is turned into an
                // AssertionError so that the test fails on it.
                callback.onResponse(new JSONObject().put("status", resp.getStatus()).put("body", resp.getBody()));
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }
    }
}

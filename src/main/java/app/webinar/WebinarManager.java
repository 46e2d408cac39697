/*
 * Bridges a WebView page to Zoom meetings: the page calls WebinarInterface methods, which fetch
 * portal tokens, initialize the SDK and join or start a meeting through MeetingController, each
 * step chained by callbacks, e.g. join, requestSdkToken, initialize, onJoinInitResult,
 * joinMeeting. The JsEvaluator is static, so the last one set is shared by every instance and by
 * ZoomSdkManager's error alerts. setConfig and setHttpClient fill fields that token requests and
 * the login ping read at call time, so they need to run before the page uses the interface.
 */
package app.webinar;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import org.json.JSONObject;

import us.zoom.sdk.ZoomError;

public class WebinarManager {

    private static final String TAG = "w";
    private final Activity activity;
    private WindowListener windowListener;
    /**
     * Static, so setting it on any instance replaces it for all instances and for findJsEvaluator.
     */
    private static JsEvaluator jsEvaluator;

    /**
     * Stays empty until setConfig runs; it is the URL the ping checks during a joined meeting.
     */
    private String loginCheckUrl = "";

    private WebinarConfig config;
    private HttpClient httpClient;
    private MeetingController meetingController;
    /**
     * Caches the SDK token from the first successful join fetch so later joins skip the portal
     * request; the start path never reads or writes it.
     */
    private String jwtToken;


    public static void setLogSink(LogSink sink) {
        Logger.getInstance().setSink(sink);
    }

    public WebinarManager(Activity activity) {
        this.activity = activity;
        this.meetingController = new MeetingController(activity);
        this.config = new WebinarConfig();

        // Ping failures are routed to onPingFailed, which leaves the meeting and calls the page's
        // onAccessDenied.
        PingManager.getInstance().setListener(this::onPingFailed);
    }

    public void setJsEvaluator(JsEvaluator jsEvaluator) {
        WebinarManager.jsEvaluator = jsEvaluator;
    }

    public void setConfig(WebinarConfig config) {
        this.config = config;
        // Derived from the new portal URL: portalUrl P gives P/api/user/isloggedin.
        this.loginCheckUrl = this.config.portalUrl + "/api/user/isloggedin";
    }

    public WebinarInterface createWebinarInterface() {
        return new WebinarInterface();
    }

    public WebinarConfig getConfig() {
        return this.config;
    }


    /**
     * Object exposed to page JavaScript; the WebView runs its JavascriptInterface methods on a
     * background thread, not the main thread.
     */
    public class WebinarInterface {
        private WebinarInterface() {
        }

        /**
         * Two-token chain: an api token from the portal, then the page-supplied jwt resolves the
         * Zoom user id, and both go to WebinarAccountManager with the shared JsEvaluator.
         */
        @JavascriptInterface
        public void getWebinarUserInfo(String accountId, String jwt) {

            try {
                Logger.getInstance().logInfo(" getWebinarUserInfo " + accountId);
                ActivityHelper.prepare(activity);
                final JwtTokenClient jwtTokenClient = new JwtTokenClient(WebinarManager.this.config.portalUrl, WebinarManager.this.httpClient);
                jwtTokenClient.requestApiToken(accountId, (token)-> fetchZoomUser(jwt, token) );

            } catch (Exception e) {
                Logger.getInstance().logError(TAG + " getWebinarUserInfo " + e.getMessage());
            }
        }

        private void fetchZoomUser(String jwt, String token) {
            // An empty token covers a non-200 response; the chain stops here and the page gets
            // nothing back.
            if (token == null || token.length() == 0) {
                Logger.getInstance().logError(TAG + " jwt token is empty");
                return;
            }
            WebinarLookup webinarLookup = new WebinarLookup(WebinarManager.this.config.portalUrl, WebinarManager.this.httpClient);
            webinarLookup.fetchZoomUserId(jwt, (String zoomUserId)->{
                sendUserInfo(token, zoomUserId);
            });
        }

        private static void sendUserInfo(String token, String zoomUserId) {
            // Stops without calling WebinarAccountManager, so the page gets no user info for an
            // empty id.
            if (zoomUserId == null || zoomUserId.length() <= 0) {
                Logger.getInstance().logError(TAG + " zoomuserId is empty");
                return;
            }

             WebinarAccountManager.fetchApiUser(zoomUserId, token, jsEvaluator);
        }

        /**
         * Expects a JSON object with string keys meetingid, password, displayname, email and
         * account; a missing key throws JSONException, which is logged and nothing is joined.
         */
        @JavascriptInterface
        public void join(String jsonStringOptions) {
            try {
                Logger.getInstance().logInfo("WebinarInterface joinWebinar");
                ActivityHelper.prepare(activity);
                JSONObject options = new JSONObject(jsonStringOptions);
                String meetingId = options.getString("meetingid");
                String password = options.getString("password");
                String displayName = options.getString("displayname");
                String emailId = options.getString("email");
                String accountId = options.getString("account");
                MeetingInfo meeting = new MeetingInfo(meetingId, password, displayName, emailId, accountId);
                joinMeeting(meeting);
            } catch (Exception e) {
                Logger.getInstance().logError(TAG + " joinWebinar " + e.getMessage());
            }
        }

        /**
         * Same JSON contract as join, but always fetches a fresh SDK token and goes through
         * startMeeting.
         */
        @JavascriptInterface
        public void start(String jsonStringOptions) {
            try {
                Logger.getInstance().logInfo("WebinarInterface startWebinar");
                ActivityHelper.prepare(activity);
                JSONObject options = new JSONObject(jsonStringOptions);
                String meetingId = options.getString("meetingid");
                String password = options.getString("password");
                String displayName = options.getString("displayname");
                String emailId = options.getString("email");
                String accountId = options.getString("account");
                MeetingInfo meeting = new MeetingInfo(meetingId, password, displayName, emailId, accountId);
                startMeeting(meeting);
            } catch (Exception e) {
                Logger.getInstance().logError(TAG + " startWebinar " + e.getMessage());
            }

        }
    }

    /**
     * Returns the shared evaluator, or null when none was set; ZoomSdkManager uses it to alert the
     * page on init errors.
     */
    public static JsEvaluator findJsEvaluator() {
        if (jsEvaluator != null) {
            return jsEvaluator;
        }
        return null;
    }

    public void initialize(final String jwtToken, final SdkInitListener listener) {

        // An empty token ends the flow here: the listener is never called, so neither init-result
        // method runs.
        if (jwtToken == null || jwtToken.length() == 0) {
            Logger.getInstance().logError("Error initializing SDK jwtToken is empty");
            return;
        }

        // SDK initialization is posted to the UI thread because callers include JavaScript bridge
        // methods, which run off the main thread.
        activity.runOnUiThread(
                () -> initializeSdk(jwtToken, listener)
        );
    }
    private void initializeSdk(String jwtToken, SdkInitListener listener) {
        try {
            meetingController.initSdk(jwtToken, listener);
        } catch (Exception e) {
            Logger.getInstance().logError(TAG + " initialize " + e.getMessage());
        }
    }

    public void joinMeeting(final MeetingInfo meeting) {
        Logger.getInstance().logInfo(" joinMeeting " + meeting.describe());
        String account = meeting.getAccount();
        if (jwtToken == null) {
            final JwtTokenClient jwtTokenClient = new JwtTokenClient(WebinarManager.this.config.portalUrl, this.httpClient);
            jwtTokenClient.requestSdkToken(account, (token) -> onSdkTokenReceived(meeting, token));
        }
        else {
            this.initWithToken(meeting, jwtToken);
        }
    }

    private void onSdkTokenReceived(MeetingInfo meeting, String token) {
        // Only a non-empty token is cached, so a failed fetch is retried on the next join; an
        // empty token is still passed on and stopped by initialize.
        if (token != null && token.length() > 0) {
            this.jwtToken = token;
        }
        this.initWithToken(meeting, token);
    }

    private void initWithToken(MeetingInfo meeting, String token) {
        this.initialize(token, (int errorCode, int internalErrorCode) -> onJoinInitResult(meeting, errorCode, internalErrorCode));
    }

    private void onJoinInitResult(MeetingInfo meeting, int errorCode, int internalErrorCode) {
        // The status listener is added before the result is checked, so it is registered on
        // failure too, using the manager's windowListener field.
        meetingController.addMeetingListener(new MeetingStatusListener(this.windowListener));

        if (errorCode == ZoomError.ZOOM_ERROR_SUCCESS) {
            // Keeps the display awake for the meeting and starts the login ping, whose failure
            // ends the meeting through onPingFailed.
            this.activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            PingManager.getInstance().start(this.loginCheckUrl, this.config.timeoutMillis, this.httpClient);
            meetingController.joinMeeting(meeting, this.config);
        } else {
            Toast.makeText(activity, "Error joining the webinar.", Toast.LENGTH_SHORT).show();
            // After the toast, this exception propagates to the code that invoked this
            // SdkInitListener.
            throw new IllegalStateException("Zoom SDK not initialized errorCode: " + errorCode + " internalErrorCode " + internalErrorCode);
        }
    }

    public void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    private void onPingFailed() {
        if (this.meetingController != null) {
            this.meetingController.leaveMeeting();
        }
        if (jsEvaluator != null) {
            jsEvaluator.evaluate("javascript:onAccessDenied()");
        }

        Logger.getInstance().logError(TAG + " Ping listener is failed.");
    }

    private void startMeeting(MeetingInfo meeting) {
        Logger.getInstance().logInfo(" startMeeting " + meeting.describe());
        String account = meeting.getAccount();
        final JwtTokenClient jwtTokenClient = new JwtTokenClient(WebinarManager.this.config.portalUrl, this.httpClient);
        jwtTokenClient.requestSdkToken(account, (token) -> onStartTokenReceived(meeting, token));
    }

    private void onStartTokenReceived(MeetingInfo meeting, String token) {
        this.initialize(token, (int errorCode, int internalErrorCode) -> onStartInitResult(meeting, errorCode, internalErrorCode));
    }

    private void onStartInitResult(MeetingInfo meeting, int errorCode, int internalErrorCode) {
        // This window listener forces sensor portrait and keeps the screen on while the meeting
        // window is shown; exit does nothing.
        meetingController.addMeetingListener(new MeetingStatusListener(new WindowListener() {
            @Override
            public void onWindowEnter() {
                activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            @Override
            public void onWindowExit() {

            }
        }));

        if (errorCode == ZoomError.ZOOM_ERROR_SUCCESS) {
            // Before the meeting window opens, rotation follows the sensor freely; no login ping
            // is started on this path.
            this.activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            this.activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            meetingController.startOrJoinMeeting(meeting);
        } else {
            // Unlike the join path, a failed init only shows the toast and does not throw.
            Toast.makeText(activity, "Error joining the webinar.", Toast.LENGTH_SHORT).show();
        }
    }
}

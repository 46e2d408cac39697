package us.zoom.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Stand-in for the meeting SDK's meeting service (us.zoom.sdk is not served). There is no meeting cloud here: a join or
// start whose parameters hold moves IDLE -> CONNECTING -> INMEETING and opens the meeting UI, a leave moves
// DISCONNECTING -> IDLE, and bad parameters end in FAILED. Listeners hear each move on the main thread. The meeting UI
// is the activity of the app that answers ACTION_MEETING_UI; it reads the meeting from the extras.
public class MeetingService {
    public static final String ACTION_MEETING_UI = "us.zoom.sdk.action.MEETING_UI";
    public static final String EXTRA_MEETING_NO = "meeting_no";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_PASSWORD = "password";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_HOST = "host";
    public static final String EXTRA_VIEW_OPTIONS = "view_options";
    public static final String EXTRA_NO_INVITE = "no_invite";
    public static final String EXTRA_NO_SHARE = "no_share";
    public static final String EXTRA_HIDE_INVITE_URL = "hide_invite_url";
    public static final String EXTRA_PIP_DISABLED = "pip_disabled";

    private static final String TAG = "MeetingService";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<MeetingServiceListener> listeners = new CopyOnWriteArrayList<>();
    private final InMeetingService inMeetingService;
    private final ZoomUIService uiService;
    private volatile MeetingStatus status = MeetingStatus.MEETING_STATUS_IDLE;
    private volatile long meetingNumber;
    private Intent meetingUi;

    MeetingService(InMeetingService inMeetingService, ZoomUIService uiService) {
        this.inMeetingService = inMeetingService;
        this.uiService = uiService;
    }

    public void addListener(MeetingServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public MeetingStatus getMeetingStatus() {
        return status;
    }

    public long getCurrentRtcMeetingNumber() {
        return meetingNumber;
    }

    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        if (status != MeetingStatus.MEETING_STATUS_IDLE) {
            return ZoomError.ZOOM_ERROR_MEETING_IN_PROGRESS;
        }
        if (context == null || params == null || !isNumber(params.meetingNo) || isEmpty(params.displayName)) {
            return fail(ZoomError.ZOOM_ERROR_INVALID_ARGUMENTS);
        }
        JoinMeetingOptions opts = options == null ? new JoinMeetingOptions() : options;
        Intent ui = meetingUi(params.meetingNo, params.displayName, false)
                .putExtra(EXTRA_PASSWORD, params.password == null ? "" : params.password)
                .putExtra(EXTRA_VIEW_OPTIONS, opts.meeting_views_options)
                .putExtra(EXTRA_NO_INVITE, opts.no_invite)
                .putExtra(EXTRA_NO_SHARE, opts.no_share);
        connect(context, ui, opts.no_webinar_register_dialog);
        return ZoomError.ZOOM_ERROR_SUCCESS;
    }

    /**
     * Options are ignored here; in the SDK, the start options shape the meeting UI, as the join
     * options do.
     */
    public int startMeetingWithParams(Context context, StartMeetingParamsWithoutLogin params, StartMeetingOptions options) {
        if (status != MeetingStatus.MEETING_STATUS_IDLE) {
            return ZoomError.ZOOM_ERROR_MEETING_IN_PROGRESS;
        }
        if (context == null || params == null || !isNumber(params.meetingNo) || isEmpty(params.displayName)
                || isEmpty(params.zoomAccessToken)) {
            return fail(ZoomError.ZOOM_ERROR_INVALID_ARGUMENTS);
        }
        connect(context, meetingUi(params.meetingNo, params.displayName, true), false);
        return ZoomError.ZOOM_ERROR_SUCCESS;
    }

    public int returnToMeeting(Context context) {
        main.post(() -> {
            if (status == MeetingStatus.MEETING_STATUS_INMEETING && meetingUi != null) {
                open(context, meetingUi);
            }
        });
        return ZoomError.ZOOM_ERROR_SUCCESS;
    }

    /**
     * endMeeting is ignored here, so every call only leaves the meeting; in the SDK, a host who
     * passes true ends the meeting for all participants.
     */
    public int leaveCurrentMeeting(boolean endMeeting) {
        main.post(() -> {
            if (status == MeetingStatus.MEETING_STATUS_IDLE) {
                return;
            }
            move(MeetingStatus.MEETING_STATUS_DISCONNECTING, 0);
            meetingNumber = 0;
            meetingUi = null;
            move(MeetingStatus.MEETING_STATUS_IDLE, 0);
        });
        return ZoomError.ZOOM_ERROR_SUCCESS;
    }

    private Intent meetingUi(String meetingNo, String displayName, boolean host) {
        return new Intent(ACTION_MEETING_UI)
                .putExtra(EXTRA_MEETING_NO, meetingNo)
                .putExtra(EXTRA_DISPLAY_NAME, displayName)
                .putExtra(EXTRA_HOST, host)
                .putExtra(EXTRA_HIDE_INVITE_URL, uiService.hideInviteUrl)
                .putExtra(EXTRA_PIP_DISABLED, uiService.pipDisabled);
    }

    private void connect(Context context, Intent ui, boolean askRegistration) {
        status = MeetingStatus.MEETING_STATUS_CONNECTING;
        main.post(() -> {
            move(MeetingStatus.MEETING_STATUS_CONNECTING, 0);
            if (askRegistration) {
                String email = inMeetingService.askWebinarRegistration();
                if (email != null) {
                    ui.putExtra(EXTRA_EMAIL, email);
                }
            }
            meetingNumber = Long.parseLong(ui.getStringExtra(EXTRA_MEETING_NO));
            meetingUi = ui;
            open(context, ui);
            move(MeetingStatus.MEETING_STATUS_INMEETING, 0);
        });
    }

    private int fail(int error) {
        main.post(() -> {
            move(MeetingStatus.MEETING_STATUS_FAILED, error);
            move(MeetingStatus.MEETING_STATUS_IDLE, 0);
        });
        return error;
    }

    private void move(MeetingStatus next, int error) {
        status = next;
        for (MeetingServiceListener listener : listeners) {
            listener.onMeetingStatusChanged(next, error, 0);
        }
    }

    private static void open(Context context, Intent ui) {
        Intent intent = new Intent(ui).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no meeting UI answers " + ACTION_MEETING_UI);
        }
    }

    private static boolean isNumber(String text) {
        return text != null && text.matches("\\d{1,18}");
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}

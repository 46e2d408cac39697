/*
 * Drives the meeting SDK for the app. initSdk hands the token to ZoomSdkManager, joinMeeting joins
 * as an attendee with view options taken from WebinarConfig, and startOrJoinMeeting starts as host
 * with the user held by WebinarAccountManager. Both methods read the SDK's meeting status first:
 * joinMeeting resumes any ongoing meeting, while startOrJoinMeeting resumes only the same meeting
 * number and otherwise asks the user. A yes answer chains through leaveAndJoin, which waits for
 * the IDLE status and calls startOrJoinMeeting again. The in-meeting listener is static, so all
 * instances share it and each join swaps it.
 */
package app.webinar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.List;

import us.zoom.sdk.CameraControlRequestResult;
import us.zoom.sdk.CameraControlRequestType;
import us.zoom.sdk.ChatMessageDeleteType;
import us.zoom.sdk.ICameraControlRequestHandler;
import us.zoom.sdk.IMeetingArchiveConfirmHandler;
import us.zoom.sdk.IMeetingInputUserInfoHandler;
import us.zoom.sdk.IRequestLocalRecordingPrivilegeHandler;
import us.zoom.sdk.InMeetingChatController;
import us.zoom.sdk.InMeetingEventHandler;
import us.zoom.sdk.InMeetingServiceListener;
import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.LocalRecordingRequestPrivilegeStatus;
import us.zoom.sdk.MeetingParameter;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.MobileRTCFocusModeShareType;
import us.zoom.sdk.StartMeetingOptions;
import us.zoom.sdk.StartMeetingParamsWithoutLogin;
import us.zoom.sdk.VideoQuality;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKFileReceiver;
import us.zoom.sdk.ZoomSDKFileSender;
import us.zoom.sdk.ZoomSDKFileTransferInfo;

public class MeetingController {

    /**
     * This context builds the dialog and toast and is passed to every SDK join, start and resume
     * call; AlertDialog.Builder needs an Activity context to show.
     */
    private final Context context;
    /**
     * Set by leaveAndJoin and cleared by its status listener on the first IDLE status, so one
     * leave triggers at most one restart.
     */
    private boolean leaveRequested;
    // The SDK is one per process, so one in-meeting listener serves every controller.
    private static InMeetingListenerAdapter inMeetingListener;

    public MeetingController(Context context) {
        this.context = context;
    }

    /**
     * Must come before the join and start methods; addMeetingListener tolerates a null meeting
     * service, but joinMeeting and startOrJoinMeeting use it without a check.
     */
    public void initSdk(String token,SdkInitListener listener) {

        ZoomSdkManager.getInstance().initialize(context,token,listener);
    }

    /**
     * Returns silently on an empty meeting id. Each call replaces the in-meeting listener of the
     * previous join.
     */
    public void joinMeeting(MeetingInfo meetingInfo, WebinarConfig config) {
        String meetingNo = meetingInfo.getMeetingId();
        String password = meetingInfo.getPassword();
        String email = meetingInfo.getEmailId();
        String name = meetingInfo.getDisplayName();

        // getMeetingId must not return null, since length() is called on it; an empty id ends the
        // call before any listener is swapped.
        if (meetingNo.length() == 0) {
            return;
        }
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        // Get the MeetingService
        MeetingService meetingService = zoomSDK.getMeetingService();
        // Removing the previous listener before adding the new one keeps a single in-meeting
        // listener registered, so the registration prompt is answered once, with the newest join's
        // name and email.
        zoomSDK.getInMeetingService().removeListener(inMeetingListener);
        // Only onJoinWebinarNeedUserNameAndEmail does any work; the other overrides complete the
        // interface methods the abstract adapter leaves open. The anonymous class captures this
        // join's name and email.
        inMeetingListener = new InMeetingListenerAdapter() {
            @Override
            public void onCameraControlRequestResult(long userId, boolean isApproved) {

            }

            @Override
            public void onCameraControlRequestResult(long userId, CameraControlRequestResult result) {

            }

            @Override
            public void onAICompanionActiveChangeNotice(boolean isAICompanionActive) {

            }

            @Override
            public void onAllHandsLowered() {

            }

            @Override
            public void onAllowParticipantsRenameNotification(boolean isAllow) {

            }

            @Override
            public void onAllowParticipantsRequestCloudRecording(boolean isAllow) {

            }

            @Override
            public void onAllowParticipantsShareWhiteBoardNotification(boolean isAllow) {

            }

            @Override
            public void onAllowParticipantsStartVideoNotification(boolean isAllow) {

            }

            @Override
            public void onAllowParticipantsUnmuteSelfNotification(boolean isAllow) {

            }

            @Override
            public void onCameraControlRequestReceived(long userId, CameraControlRequestType requestType, ICameraControlRequestHandler helper) {

            }

            @Override
            public void onChatMsgDeleteNotification(String msgID, ChatMessageDeleteType deleteBy) {

            }

            @Override
            public void onClosedCaptionReceived(String sender, long attr) {

            }

            @Override
            public void onCloudRecordingStorageFull(long l) {

            }

            @Override
            public void onFileReceived(ZoomSDKFileReceiver receiver) {

            }

            @Override
            public void onFileSendStart(ZoomSDKFileSender sender) {

            }

            @Override
            public void onFileTransferProgress(ZoomSDKFileTransferInfo info) {

            }

            @Override
            public void onFocusModeShareTypeChanged(MobileRTCFocusModeShareType focusMode) {

            }

            @Override
            public void onFocusModeStateChanged(boolean enabled) {

            }

            @Override
            public void onFollowHostVideoOrderChanged(boolean b) {

            }

            @Override
            public void onHostVideoOrderUpdated(List<Long> orderList) {

            }

            @Override
            public void onInMeetingUserAvatarPathUpdated(long userId) {

            }

            @Override
            public void onInvalidReclaimHostkey() {

            }

            @Override
            public void onJoinMeetingNeedUserInfo(IMeetingInputUserInfoHandler iMeetingInputUserInfoHandler) {

            }

            @Override
            public void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler) {
                // With email null and name "Guest", both the name and the email sent for
                // registration are "Guest"; an empty email string is passed through unchanged.
                String registerEmail = email == null ? name : email;
                handler.setRegisterWebinarInfo(name, registerEmail, false);

            }

            @Override
            public void onLocalRecordingPrivilegeRequested(IRequestLocalRecordingPrivilegeHandler iRequestLocalRecordingPrivilegeHandler) {

            }

            @Override
            public void onLocalRecordingStatus(long userId, InMeetingServiceListener.RecordingStatus status) {

            }

            @Override
            public void onLocalVideoOrderUpdated(List<Long> orderList) {

            }

            @Override
            public void onMeetingCoHostChange(long userId, boolean isCoHost) {

            }

            @Override
            public void onMeetingLockStatus(boolean isLocked) {

            }

            @Override
            public void onMeetingNeedCloseOtherMeeting(InMeetingEventHandler handler) {

            }

            @Override
            public void onMeetingTopicChanged(String topic) {

            }

            @Override
            public void onMuteOnEntryStatusChange(boolean isEntryMuted) {

            }

            @Override
            public void onParticipantProfilePictureStatusChange(boolean isOff) {

            }

            @Override
            public void onPermissionRequested(String[] permissions) {

            }

            @Override
            public void onRequestLocalRecordingPrivilegeChanged(LocalRecordingRequestPrivilegeStatus localRecordingRequestPrivilegeStatus) {

            }

            @Override
            public void onShareMeetingChatStatusChanged(boolean isDisabled) {

            }

            @Override
            public void onSinkJoin3rdPartyTelephonyAudio(String url) {

            }

            @Override
            public void onSinkMeetingVideoQualityChanged(VideoQuality videoQuality, long userId) {

            }

            @Override
            public void onSinkPanelistChatPrivilegeChanged(InMeetingChatController.MobileRTCWebinarPanelistChatPrivilege mobileRTCWebinarPanelistChatPrivilege) {

            }

            @Override
            public void onSpotlightVideoChanged(List<Long> userList) {

            }

            @Override
            public void onSuspendParticipantsActivities() {

            }

            @Override
            public void onUVCCameraStatusChange(String s, InMeetingServiceListener.UVCCameraStatus uvcCameraStatus) {

            }

            @Override
            public void onUserConfirmToStartArchive(IMeetingArchiveConfirmHandler handler) {

            }

            @Override
            public void onUserNamesChanged(List nameList) {

            }

            @Override
            public void onVideoAlphaChannelStatusChanged(boolean isVideoAlphaChannelOn) {

            }

            @Override
            public void onWebinarNeedInputScreenName(InMeetingEventHandler handler) {

            }

            @Override
            public void onWebinarNeedRegister(String registerUrl) {

            }
        };
        zoomSDK.getInMeetingService().addListener(inMeetingListener);
        // The flags are combined by addition, which matches a bitwise OR only while each flag is
        // added once. The base is 96, plus 8 when video is hidden, 1 for the participants view,
        // and 4 when share is off. With all three applied, 96+8+1+4 = 109.
        JoinMeetingOptions opts = new JoinMeetingOptions();

        // meeting view option bit flags
        opts.meeting_views_options = 96;

        if (!config.showVideo) {
            opts.meeting_views_options += 8;
        }

        if (config.showParticipantsView) {
            opts.meeting_views_options += 1;
        }
        //disable invite button
        if (!config.inviteEnabled) {
            // Both invite settings change only when invites are disabled; with inviteEnabled true
            // they keep the JoinMeetingOptions defaults.
            opts.no_invite = true;
            opts.invite_options = 0;
        }
        if (!config.allowShare) {
            // Turning share off touches both the view flag and no_share. For example, showVideo
            // false and share off without the participants view give 96+8+4 = 108.
            opts.meeting_views_options += 4;
            opts.no_share = true;
        }

        // Set on every join whatever the config holds, unlike the invite and share options above.
        opts.no_webinar_register_dialog = true;
        JoinMeetingParams params = new JoinMeetingParams();
        params.displayName = name;
        params.meetingNo = meetingNo;
        params.password = password;

        // Join Meeting
        if (meetingService.getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING) {
            // An ongoing meeting is brought back to the front and params and opts go unused,
            // whatever id was passed; only the listener swap above takes effect then.
            meetingService.returnToMeeting(context);
        } else {

            meetingService.joinMeetingWithParams(context, params, opts);
        }
    }

    /**
     * A null meeting service silently skips registration, and the callback then receives no status
     * changes.
     */
    public void addMeetingListener(MeetingStatusListener callback) {
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        if(meetingService!=null){
            meetingService.addListener(callback);
        }
    }

    /**
     * Host-side start. When not idle, an unparsable number shows a toast and stops, and the same
     * meeting is resumed. Any other meeting prompts the user to leave it first. Choosing yes
     * leaves it and starts the new meeting once the SDK is idle.
     */
    public void startOrJoinMeeting(MeetingInfo meetingInfo) {
        String meetingNo = meetingInfo.getMeetingId();
        String name = meetingInfo.getDisplayName();

        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        MeetingService meetingService = zoomSDK.getMeetingService();
        // Any status other than IDLE takes the compare-or-prompt path; only IDLE reaches the start
        // code below.
        if (meetingService.getMeetingStatus() != MeetingStatus.MEETING_STATUS_IDLE) {
            // The number is parsed only here, to compare it with the running meeting; a value such
            // as "12a" shows the toast and nothing is left or started.
            long meetingNumber = 0;
            try {
                meetingNumber = Long.parseLong(meetingNo);
            } catch (NumberFormatException e) {
                Toast.makeText(this.context, "Invalid meeting number: " + meetingNo, Toast.LENGTH_LONG).show();
                return;
            }
            // A matching number, for example 123 against a running 123, resumes that meeting with
            // no prompt.
            if (meetingService.getCurrentRtcMeetingNumber() == meetingNumber) {
                meetingService.returnToMeeting(context);
                return;
            }

            // Besides "No", a back press dismisses the dialog by default, which also leaves the
            // current meeting running.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Do you want to leave current meeting and start another?")
                    .setPositiveButton("Yes", (dialog, id) -> leaveAndJoin(meetingService, meetingInfo, dialog, id))
                    .setNegativeButton("No", (dialog, id) -> onDialogCancelled(dialog, id));
            builder.show();
            return;
        }
        // Reached only when the SDK is idle, either on a first call or from leaveAndJoin's status
        // listener.
        StartMeetingOptions opts = new StartMeetingOptions();
        StartMeetingParamsWithoutLogin params = new StartMeetingParamsWithoutLogin();
        ApiUser currentUser = WebinarAccountManager.getCurrentUser();
        // Without a user from WebinarAccountManager, the params keep their defaults, so meetingNo
        // and the token stay unset for this start.
        if (currentUser != null) {
            params.userType = 0;
            params.displayName = name;
            params.zoomAccessToken = currentUser.getToken();
            params.meetingNo = meetingNo;
        }
        meetingService.startMeetingWithParams(context, params, opts);
    }

    private void leaveAndJoin(MeetingService meetingService, MeetingInfo meetingInfo, DialogInterface dialog, int id) {
        // The leave ends asynchronously; the requested meeting starts once the SDK is idle.
        leaveRequested = true;
        // The listener is registered before leaveCurrentMeeting, so an IDLE change raised by the
        // leave cannot be missed.
        meetingService.addListener(new MeetingServiceListener() {
            @Override
            public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
                // Both checks matter: the flag ignores IDLE events once this listener has done its
                // work, and other statuses such as DISCONNECTING pass by until IDLE arrives.
                if (leaveRequested && meetingStatus == MeetingStatus.MEETING_STATUS_IDLE) {
                    leaveRequested = false;
                    // Removing itself before restarting keeps later IDLE events from starting the
                    // meeting again; startOrJoinMeeting now sees IDLE and takes the host start
                    // path.
                    meetingService.removeListener(this);
                    startOrJoinMeeting(meetingInfo);
                }
            }

            @Override
            public void onMeetingParameterNotification(MeetingParameter meetingParameter) {
            }
        });
        meetingService.leaveCurrentMeeting(false);
    }

    /**
     * The dialog closes by itself after a button press, so nothing more is needed to keep the
     * current meeting.
     */
    private static void onDialogCancelled(DialogInterface dialog, int id) {
    }

    /**
     * Unlike leaveAndJoin, this does not wait for IDLE; ZoomSdkManager.clearListener runs right
     * after the leave is requested.
     */
    public void leaveMeeting() {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        zoomSDK.getMeetingService().leaveCurrentMeeting(false);
        ZoomSdkManager.getInstance().clearListener();
    }
}

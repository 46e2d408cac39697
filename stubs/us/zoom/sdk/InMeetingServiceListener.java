package us.zoom.sdk;

import java.util.List;

// Stand-in for the meeting SDK's in-meeting event listener (us.zoom.sdk is not served): the callbacks the app
// implements. The stand-in calls onJoinWebinarNeedUserNameAndEmail while joining; the rest are declared for the app.
public interface InMeetingServiceListener {

    /**
     * These enums are empty here, so no status value can reach the callbacks; the SDK's enums
     * carry values, such as muted or unmuted audio.
     */
    enum AudioStatus {}
    enum VideoStatus {}
    enum RecordingStatus {}
    enum UVCCameraStatus {}

    void onAICompanionActiveChangeNotice(boolean isAICompanionActive);
    void onActiveSpeakerVideoUserChanged(long l);
    void onActiveVideoUserChanged(long l);
    void onAllHandsLowered();
    void onAllowParticipantsRenameNotification(boolean isAllow);
    void onAllowParticipantsRequestCloudRecording(boolean isAllow);
    void onAllowParticipantsShareWhiteBoardNotification(boolean isAllow);
    void onAllowParticipantsStartVideoNotification(boolean isAllow);
    void onAllowParticipantsUnmuteSelfNotification(boolean isAllow);
    void onCameraControlRequestReceived(long userId, CameraControlRequestType requestType, ICameraControlRequestHandler helper);
    void onCameraControlRequestResult(long userId, CameraControlRequestResult result);
    void onCameraControlRequestResult(long userId, boolean isApproved);
    void onChatMessageReceived(InMeetingChatMessage message);
    void onChatMsgDeleteNotification(String msgID, ChatMessageDeleteType deleteBy);
    void onClosedCaptionReceived(String sender, long attr);
    void onCloudRecordingStorageFull(long l);
    void onFileReceived(ZoomSDKFileReceiver receiver);
    void onFileSendStart(ZoomSDKFileSender sender);
    void onFileTransferProgress(ZoomSDKFileTransferInfo info);
    void onFocusModeShareTypeChanged(MobileRTCFocusModeShareType focusMode);
    void onFocusModeStateChanged(boolean enabled);
    void onFollowHostVideoOrderChanged(boolean b);
    void onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType type, String gifUrl);
    void onFreeMeetingReminder(boolean isOrignalHost, boolean canUpgrade, boolean isFirstGift);
    void onFreeMeetingUpgradeToGiftFreeTrialStart();
    void onFreeMeetingUpgradeToGiftFreeTrialStop();
    void onFreeMeetingUpgradeToProMeeting();
    void onHostAskStartVideo(long l);
    void onHostAskUnMute(long l);
    void onHostVideoOrderUpdated(List<Long> orderList);
    void onInMeetingUserAvatarPathUpdated(long l);
    void onInvalidReclaimHostkey();
    void onJoinMeetingNeedUserInfo(IMeetingInputUserInfoHandler iMeetingInputUserInfoHandler);
    void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler);
    void onLocalRecordingPrivilegeRequested(IRequestLocalRecordingPrivilegeHandler iRequestLocalRecordingPrivilegeHandler);
    void onLocalRecordingStatus(long userId, RecordingStatus status);
    void onLocalVideoOrderUpdated(List<Long> orderList);
    void onLowOrRaiseHandStatusChanged(long l, boolean b);
    void onMeetingActiveVideo(long l);
    void onMeetingCoHostChange(long l, boolean isCoHost);
    void onMeetingFail(int i, int i1);
    void onMeetingHostChanged(long l);
    void onMeetingLeaveComplete(long l);
    void onMeetingLockStatus(boolean isLocked);
    void onMeetingNeedCloseOtherMeeting(InMeetingEventHandler handler);
    void onMeetingNeedPasswordOrDisplayName(boolean b, boolean b1, InMeetingEventHandler inMeetingEventHandler);
    void onMeetingTopicChanged(String s);
    void onMeetingUserJoin(List<Long> lstUserID);
    void onMeetingUserLeave(List<Long> lstUserID);
    void onMeetingUserUpdated(long userId);
    void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError mobileRTCMicrophoneError);
    void onMuteOnEntryStatusChange(boolean isEntryMuted);
    void onMyAudioSourceTypeChanged(int i);
    void onParticipantProfilePictureStatusChange(boolean isOff);
    void onPermissionRequested(String[] permissions);
    void onRecordingStatus(RecordingStatus status);
    void onRequestLocalRecordingPrivilegeChanged(LocalRecordingRequestPrivilegeStatus localRecordingRequestPrivilegeStatus);
    void onShareMeetingChatStatusChanged(boolean isDisabled);
    void onSilentModeChanged(boolean b);
    void onSinkAllowAttendeeChatNotification(int i);
    void onSinkAttendeeChatPriviledgeChanged(int i);
    void onSinkJoin3rdPartyTelephonyAudio(String url);
    void onSinkMeetingVideoQualityChanged(VideoQuality videoQuality, long l);
    void onSinkPanelistChatPrivilegeChanged(InMeetingChatController.MobileRTCWebinarPanelistChatPrivilege mobileRTCWebinarPanelistChatPrivilege);
    void onSpotlightVideoChanged(List<Long> userList);
    void onSuspendParticipantsActivities();
    void onUVCCameraStatusChange(String s, UVCCameraStatus uvcCameraStatus);
    void onUserAudioStatusChanged(long l, AudioStatus audioStatus);
    void onUserAudioTypeChanged(long l);
    void onUserConfirmToStartArchive(IMeetingArchiveConfirmHandler handler);
    void onUserNamesChanged(List<Long> nameList);
    void onUserVideoStatusChanged(long l, VideoStatus videoStatus);
    void onVideoAlphaChannelStatusChanged(boolean isVideoAlphaChannelOn);
    void onWebinarNeedInputScreenName(InMeetingEventHandler handler);
    void onWebinarNeedRegister(String registerUrl);
}

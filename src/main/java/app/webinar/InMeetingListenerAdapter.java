/*
 * Gives empty bodies to a share of the in-meeting event callbacks, so a concrete listener only
 * writes the ones it needs. Because the class is abstract, it leaves the other
 * InMeetingServiceListener callbacks to its subclass. MeetingController's anonymous subclass fills
 * those in and acts only on the webinar registration prompt. Every callback here ignores its
 * arguments, so user joins, chat messages and recording changes are dropped unless a subclass
 * overrides them.
 */
package app.webinar;

import java.util.List;

import us.zoom.sdk.FreeMeetingNeedUpgradeType;
import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingChatMessage;
import us.zoom.sdk.InMeetingEventHandler;
import us.zoom.sdk.InMeetingServiceListener;

/**
 * Being abstract, it does not have to implement every interface method; a subclass must supply the
 * rest before it can be registered with the in-meeting service.
 */
public abstract class InMeetingListenerAdapter implements InMeetingServiceListener {


    @Override
    public void onSinkAllowAttendeeChatNotification(int i) {

    }

    @Override
    public void onSinkAttendeeChatPriviledgeChanged(int i) {

    }

    @Override
    public void onHostAskUnMute(long userId) {

    }

    @Override
    public void onHostAskStartVideo(long userId) {

    }

    @Override
    public void onUserAudioStatusChanged(long userId, AudioStatus audioStatus) {

    }

    @Override
    public void onUserVideoStatusChanged(long userId, VideoStatus videoStatus) {

    }

    @Override
    public void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError mobileRTCMicrophoneError) {

    }

    @Override
    public void onUserAudioTypeChanged(long userId) {

    }

    @Override
    public void onMyAudioSourceTypeChanged(int i) {

    }

    @Override
    public void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand) {

    }

    @Override
    public void onMeetingActiveVideo(long userId) {

    }

    @Override
    public void onActiveVideoUserChanged(long userId) {

    }

    @Override
    public void onActiveSpeakerVideoUserChanged(long userId) {

    }

    @Override
    public void onChatMessageReceived(InMeetingChatMessage message) {

    }

    @Override
    public void onSilentModeChanged(boolean b) {

    }

    @Override
    public void onFreeMeetingReminder(boolean isOrignalHost, boolean canUpgrade, boolean isFirstGift) {

    }


    @Override
    public void onMeetingHostChanged(long userId) {

    }

    @Override
    public void onMeetingLeaveComplete(long l) {

    }


    @Override
    public void onMeetingUserJoin(List<Long> lstUserID) {

    }

    @Override
    public void onMeetingUserLeave(List<Long> lstUserID) {

    }

    @Override
    public void onMeetingUserUpdated(long userId) {

    }

    @Override
    public void onRecordingStatus(RecordingStatus status) {

    }

    @Override
    public void onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType type, String gifUrl) {

    }

    @Override
    public void onFreeMeetingUpgradeToGiftFreeTrialStart() {

    }

    @Override
    public void onFreeMeetingUpgradeToGiftFreeTrialStop() {

    }

    @Override
    public void onFreeMeetingUpgradeToProMeeting() {

    }

    /**
     * Both codes are dropped here; the failed state reaches the app through MeetingStatusListener
     * on the meeting service.
     */
    @Override
    public void onMeetingFail(int errorCode, int internalErrorCode) {

    }

    /**
     * The handler is not used, so this default gives back no password or display name; joinMeeting
     * supplies the password up front in its join parameters.
     */
    @Override
    public void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName, InMeetingEventHandler inMeetingEventHandler) {

    }

}

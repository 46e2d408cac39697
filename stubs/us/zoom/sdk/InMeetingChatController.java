package us.zoom.sdk;

// Stand-in for the meeting SDK's InMeetingChatController (us.zoom.sdk is not served): only its panelist chat privilege type is named by the app.
public interface InMeetingChatController {
    enum MobileRTCWebinarPanelistChatPrivilege {}
}

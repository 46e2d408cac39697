package us.zoom.sdk;

// Stand-in for the meeting SDK's MeetingStatus (us.zoom.sdk is not served): the states a meeting moves through.
public enum MeetingStatus {
    /**
     * There are only five states here; the SDK's enum also has others, such as waiting for the
     * host and reconnecting.
     */
    MEETING_STATUS_IDLE, MEETING_STATUS_CONNECTING, MEETING_STATUS_INMEETING, MEETING_STATUS_DISCONNECTING,
    MEETING_STATUS_FAILED
}

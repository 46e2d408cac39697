package us.zoom.sdk;

// Stand-in for the meeting SDK's MeetingServiceListener (us.zoom.sdk is not served): told of every meeting status change, on the main thread.
public interface MeetingServiceListener {
    void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode);

    void onMeetingParameterNotification(MeetingParameter meetingParameter);
}

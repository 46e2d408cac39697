package us.zoom.sdk;

// Stand-in for the meeting SDK's JoinMeetingParams (us.zoom.sdk is not served): an attendee's join.
public class JoinMeetingParams {
    public String displayName;
    public String meetingNo;
    public String password;
}

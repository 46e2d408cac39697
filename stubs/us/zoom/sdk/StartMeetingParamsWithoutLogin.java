package us.zoom.sdk;

// Stand-in for the meeting SDK's StartMeetingParamsWithoutLogin (us.zoom.sdk is not served): a host's start with a user access token.
public class StartMeetingParamsWithoutLogin {
    public int userType;
    public String displayName;
    public String zoomAccessToken;
    public String meetingNo;
}

package us.zoom.sdk;

// Stand-in for the meeting SDK's StartMeetingOptions (us.zoom.sdk is not served): host start options; the app sets none.
public class StartMeetingOptions {}

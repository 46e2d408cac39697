package us.zoom.sdk;

// Stand-in for the meeting SDK's IMeetingInputUserInfoHandler (us.zoom.sdk is not served): named by the app's listener, no members used.
public interface IMeetingInputUserInfoHandler {}

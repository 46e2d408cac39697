package us.zoom.sdk;

// Stand-in for the meeting SDK's LocalRecordingRequestPrivilegeStatus (us.zoom.sdk is not served): named by the app's listener, no values used.
public enum LocalRecordingRequestPrivilegeStatus {}

package us.zoom.sdk;

// Stand-in for the meeting SDK's IRequestLocalRecordingPrivilegeHandler (us.zoom.sdk is not served): named by the app's listener, no members used.
public interface IRequestLocalRecordingPrivilegeHandler {}

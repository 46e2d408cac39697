package us.zoom.sdk;

// Stand-in for the meeting SDK's ZoomSDKFileReceiver (us.zoom.sdk is not served): named by the app's listeners, no members used.
public class ZoomSDKFileReceiver {}

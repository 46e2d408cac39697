package us.zoom.sdk;

// Stand-in for the meeting SDK's settings helper (us.zoom.sdk is not served): whether leaving a meeting clears the
// WebView cache, a switch the meeting UI is opened with.
public class MeetingSettingsHelper {
    volatile boolean keepWebKitCache;

    public void disableClearWebKitCache(boolean disable) {
        keepWebKitCache = disable;
    }
}

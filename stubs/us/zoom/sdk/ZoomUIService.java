package us.zoom.sdk;

// Stand-in for the meeting SDK's UI service (us.zoom.sdk is not served): the switches the meeting UI is opened with.
public class ZoomUIService {
    volatile boolean hideInviteUrl;
    volatile boolean pipDisabled;

    public void hideMeetingInviteUrl(boolean hide) {
        hideInviteUrl = hide;
    }

    public void disablePIPMode(boolean disable) {
        pipDisabled = disable;
    }
}

package us.zoom.sdk;

// Stand-in for the meeting SDK's ZoomSDKInitParams (us.zoom.sdk is not served): what initialize is given.
public class ZoomSDKInitParams {
    public String jwtToken;
    public String domain;
    public ZoomSDKRawDataMemoryMode videoRawDataMemoryMode;
}

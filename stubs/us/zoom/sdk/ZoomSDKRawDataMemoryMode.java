package us.zoom.sdk;

// Stand-in for the meeting SDK's ZoomSDKRawDataMemoryMode (us.zoom.sdk is not served): where raw video frames are kept.
public enum ZoomSDKRawDataMemoryMode {
    ZoomSDKRawDataMemoryModeStack
}

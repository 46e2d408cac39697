package us.zoom.sdk;

// Stand-in for the meeting SDK's ZoomSDKInitializeListener (us.zoom.sdk is not served): the answer to initialize, given on the main thread (0 = success).
public interface ZoomSDKInitializeListener {
    void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);

    /**
     * Nothing in this stub's ZoomSDK ever calls this, whereas the SDK calls it when the
     * authentication identity expires.
     */
    void onZoomAuthIdentityExpired();
}

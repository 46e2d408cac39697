/*
 * Wraps Zoom SDK initialization in a process-wide singleton that is also the SDK's init listener.
 * initialize stores the caller's SdkInitListener, builds init params from the JWT and calls the
 * SDK; the result then arrives in onZoomSDKInitializeResult, which applies UI settings and
 * forwards success to the stored listener. Only the latest listener is kept, so overlapping
 * initialize calls share one slot.
 */
package app.webinar;

import android.content.Context;

import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.sdk.ZoomSDKInitializeListener;
import us.zoom.sdk.ZoomSDKRawDataMemoryMode;

public class ZoomSdkManager implements ZoomSDKInitializeListener {
    private SdkInitListener listener;
    private ZoomSDK zoomSdk;

    private static ZoomSdkManager instance;

    private ZoomSdkManager() {
        zoomSdk = ZoomSDK.getInstance();
    }

    public static synchronized ZoomSdkManager getInstance() {
        if (instance == null) {
            instance = new ZoomSdkManager();
        }
        return instance;

    }

    public void initialize(Context context, String jwtToken, SdkInitListener listener) {
        this.listener = listener;
        ZoomSDKInitParams params = new ZoomSDKInitParams();
        params.jwtToken = jwtToken;
        params.domain = "zoom.us";
        params.videoRawDataMemoryMode = ZoomSDKRawDataMemoryMode.ZoomSDKRawDataMemoryModeStack;
        zoomSdk.initialize(context, this, params);
    }

    public void clearListener(){
        listener = null;
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        try {
            // On failure the stored listener is not called; the error is only shown as a page
            // alert when a JsEvaluator is registered.
            if (errorCode == 0) {
                // Without a UI service the settings cannot be applied and the listener is not
                // notified.
                if (ZoomSDK.getInstance().getZoomUIService() == null) {
                    return;
                }
                ZoomSDK.getInstance().getZoomUIService().hideMeetingInviteUrl(true);
                ZoomSDK.getInstance().getMeetingSettingsHelper().disableClearWebKitCache(true);
                ZoomSDK.getInstance().getZoomUIService().disablePIPMode(true);
                if (listener!= null) {
                    listener.onZoomSDKInitializeResult(errorCode, internalErrorCode);
                }
            } else {
                if (WebinarManager.findJsEvaluator() != null)
                    WebinarManager.findJsEvaluator().evaluate("javascript:alert('Zoom ErrorCode:" + errorCode + ",<br/>InternalErrorCode:" + internalErrorCode + "')");
            }
        } catch (final Exception e) {
        }
    }

    @Override
    public void onZoomAuthIdentityExpired() {
    }
}

/*
 * Passed through MeetingController.initSdk to report the SDK's initialization error codes.
 */
package app.webinar;

public interface SdkInitListener{
    void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);
}

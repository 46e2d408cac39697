package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

// Stand-in for the meeting SDK's entry point (us.zoom.sdk is not served). initialize checks the app's JWT (three
// base64url parts, a JSON payload whose "exp" has not passed; the signature is the issuer's to check) and answers on the
// main thread. The services exist once it has succeeded; a later initialize answers success again and keeps them.
public class ZoomSDK {
    private static ZoomSDK instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private MeetingService meetingService;
    private InMeetingService inMeetingService;
    private ZoomUIService uiService;
    private MeetingSettingsHelper settingsHelper;

    public static synchronized ZoomSDK getInstance() {
        if (instance == null) {
            instance = new ZoomSDK();
        }
        return instance;
    }

    public synchronized int initialize(Context context, ZoomSDKInitializeListener listener, ZoomSDKInitParams params) {
        int[] result = check(context, params);
        if (result[0] == ZoomError.ZOOM_ERROR_SUCCESS && meetingService == null) {
            inMeetingService = new InMeetingService();
            uiService = new ZoomUIService();
            settingsHelper = new MeetingSettingsHelper();
            meetingService = new MeetingService(inMeetingService, uiService);
        }
        if (listener != null) {
            main.post(() -> listener.onZoomSDKInitializeResult(result[0], result[1]));
        }
        return result[0];
    }

    public synchronized MeetingService getMeetingService() {
        return meetingService;
    }

    public synchronized InMeetingService getInMeetingService() {
        return inMeetingService;
    }

    public synchronized ZoomUIService getZoomUIService() {
        return uiService;
    }

    public synchronized MeetingSettingsHelper getMeetingSettingsHelper() {
        return settingsHelper;
    }

    /** {error, internal error}: the internal code says which check failed. */
    private static int[] check(Context context, ZoomSDKInitParams params) {
        if (context == null || params == null || params.domain == null || params.domain.isEmpty()) {
            return new int[] {ZoomError.ZOOM_ERROR_INVALID_ARGUMENTS, 1};
        }
        String[] parts = params.jwtToken == null ? new String[0] : params.jwtToken.split("\\.");
        if (parts.length != 3) {
            return new int[] {ZoomError.ZOOM_ERROR_JWT_INVALID, 1};
        }
        long expiry;
        try {
            JSONObject payload = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            expiry = payload.getLong("exp");
        } catch (Exception e) {
            return new int[] {ZoomError.ZOOM_ERROR_JWT_INVALID, 2};
        }
        if (expiry * 1000 <= System.currentTimeMillis()) {
            return new int[] {ZoomError.ZOOM_ERROR_JWT_EXPIRED, 0};
        }
        return new int[] {ZoomError.ZOOM_ERROR_SUCCESS, 0};
    }
}

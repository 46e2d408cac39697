package us.zoom.sdk;

// Stand-in for the meeting SDK's error codes (us.zoom.sdk is not served): the codes initialize and the meeting calls
// answer with. The numbers other than success are the stand-in's own.
public class ZoomError {
    public static final int ZOOM_ERROR_SUCCESS = 0;
    public static final int ZOOM_ERROR_INVALID_ARGUMENTS = 1;
    public static final int ZOOM_ERROR_JWT_INVALID = 2;
    public static final int ZOOM_ERROR_JWT_EXPIRED = 3;
    public static final int ZOOM_ERROR_MEETING_IN_PROGRESS = 4;
}

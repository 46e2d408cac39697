/*
 * Maps meeting status changes onto the app's window callback and cleanup. Entering a meeting fires
 * onWindowExit, while a failure or disconnect fires onWindowEnter and also stops PingManager's
 * loop. Both paths reset ActivityHelper; all other statuses, IDLE included, are ignored.
 */
package app.webinar;

import us.zoom.sdk.MeetingParameter;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;

public class MeetingStatusListener implements MeetingServiceListener {


    /**
     * May be null; each use checks it, so the cleanup steps still run without a callback.
     */
    private final WindowListener callback;

    MeetingStatusListener(WindowListener callback) {
        this.callback=callback;
    }

    @Override
    public void onMeetingParameterNotification(MeetingParameter meetingParameter) {

    }

    @Override
    public void onMeetingStatusChanged(
            MeetingStatus meetingStatus,
            int errorCode,
            int internalErrorCode) {
        switch (meetingStatus) {
            case MEETING_STATUS_INMEETING:
                if(callback!=null){
                    callback.onWindowExit();
                }

                ActivityHelper.reset();
                break;
            case MEETING_STATUS_FAILED:
            case MEETING_STATUS_DISCONNECTING:
                if(callback!=null){
                    callback.onWindowEnter();
                }
                PingManager.getInstance().stop();
                ActivityHelper.reset();
                break;
            default:

                break;

        }

    }



}

/*
 * Keeps a download status code for a temporary background and hands it to OnDownLoadTempVBStatus
 * when applied to an observer.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUIObserver

internal class ZmMeetingUISinkOnDownLoadTempVBStatus(
    private val confInstType: Int,
    private val roomID: Int,
    private val status: Int,
) : (MeetingUIObserver) -> Unit {

    override fun invoke(observer: MeetingUIObserver) {
        observer.OnDownLoadTempVBStatus(confInstType, roomID, status)
    }
}

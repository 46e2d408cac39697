/*
 * Reports that a local video device started running, and forwards renderInfo as a raw Long along
 * with eRunType and the deviceID string to an observer.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUISinkObserver

class ZmMeetingUISinkOnMyVideoDeviceRunStarted1(
    private val confInstType: Int,
    private val roomID: Int,
    private val renderInfo: Long,
    private val eRunType: Int,
    private val deviceID: String,
) : (MeetingUISinkObserver) -> Unit {
    override fun invoke(observer: MeetingUISinkObserver) {
        observer.OnMyVideoDeviceRunStarted(confInstType, roomID, renderInfo, eRunType, deviceID)
    }
}

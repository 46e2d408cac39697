/*
 * Delivers a leave companion mode request, tagged with senderID, to an observer; the response
 * travels through ZmMeetingUISinkOnLeaveCompanionModeRspReceived1.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUISinkObserver

class ZmMeetingUISinkOnLeaveCompanionModeReqReceived1(
    private val confInstType: Int,
    private val roomID: Int,
    private val senderID: Long,
) : (MeetingUISinkObserver) -> Unit {
    override fun invoke(observer: MeetingUISinkObserver) {
        observer.OnLeaveCompanionModeReqReceived(confInstType, roomID, senderID)
    }
}

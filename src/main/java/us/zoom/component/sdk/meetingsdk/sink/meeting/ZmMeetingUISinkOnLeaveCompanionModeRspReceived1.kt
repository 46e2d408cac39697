/*
 * Carries the answer to a leave companion mode request, isAgree plus senderID, to an observer; in
 * the call the flag comes before the sender.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUISinkObserver

class ZmMeetingUISinkOnLeaveCompanionModeRspReceived1(
    private val confInstType: Int,
    private val roomID: Int,
    private val isAgree: Boolean,
    private val senderID: Long,
) : (MeetingUISinkObserver) -> Unit {
    override fun invoke(observer: MeetingUISinkObserver) {
        observer.OnLeaveCompanionModeRspReceived(confInstType, roomID, isAgree, senderID)
    }
}

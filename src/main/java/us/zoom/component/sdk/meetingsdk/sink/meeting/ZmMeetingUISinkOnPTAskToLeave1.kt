/*
 * Delivers OnPTAskToLeave with its reason code to an observer; the Int reason is forwarded as
 * given and is not decoded here.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUISinkObserver

class ZmMeetingUISinkOnPTAskToLeave1(
    private val confInstType: Int,
    private val roomID: Int,
    private val reason: Int,
) : (MeetingUISinkObserver) -> Unit {
    override fun invoke(observer: MeetingUISinkObserver) {
        observer.OnPTAskToLeave(confInstType, roomID, reason)
    }
}

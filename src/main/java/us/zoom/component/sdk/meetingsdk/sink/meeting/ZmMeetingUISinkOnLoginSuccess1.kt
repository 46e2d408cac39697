/*
 * Forwards an OnLoginSuccess event to an observer; the type Int is passed through here without
 * interpretation.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUISinkObserver

class ZmMeetingUISinkOnLoginSuccess1(
    private val confInstType: Int,
    private val roomID: Int,
    private val type: Int,
) : (MeetingUISinkObserver) -> Unit {
    override fun invoke(observer: MeetingUISinkObserver) {
        observer.OnLoginSuccess(confInstType, roomID, type)
    }
}

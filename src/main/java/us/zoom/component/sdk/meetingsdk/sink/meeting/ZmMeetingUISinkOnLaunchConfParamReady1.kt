/*
 * Signals OnLaunchConfParamReady to an observer, carrying only confInstType and roomID; the event
 * has no other payload.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUISinkObserver

class ZmMeetingUISinkOnLaunchConfParamReady1(
    private val confInstType: Int,
    private val roomID: Int,
) : (MeetingUISinkObserver) -> Unit {
    override fun invoke(observer: MeetingUISinkObserver) {
        observer.OnLaunchConfParamReady(confInstType, roomID)
    }
}

/*
 * Notifies an observer of OnMsgAppInit, with only confInstType and roomID as its payload.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUISinkObserver

class ZmMeetingUISinkOnMsgAppInit1(
    private val confInstType: Int,
    private val roomID: Int,
) : (MeetingUISinkObserver) -> Unit {
    override fun invoke(observer: MeetingUISinkObserver) {
        observer.OnMsgAppInit(confInstType, roomID)
    }
}

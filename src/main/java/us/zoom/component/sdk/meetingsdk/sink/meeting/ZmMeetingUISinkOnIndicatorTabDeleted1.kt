/*
 * Delivers an indicator tab deletion, identified by the tabID string, to the observer given to
 * invoke, along with confInstType and roomID.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUISinkObserver

class ZmMeetingUISinkOnIndicatorTabDeleted1(
    private val confInstType: Int,
    private val roomID: Int,
    private val tabID: String,
) : (MeetingUISinkObserver) -> Unit {
    override fun invoke(observer: MeetingUISinkObserver) {
        observer.OnIndicatorTabDeleted(confInstType, roomID, tabID)
    }
}

/*
 * Tells an observer that OnMyRosterCompleted fired for the given confInstType and roomID; no
 * roster data travels with it.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUISinkObserver

class ZmMeetingUISinkOnMyRosterCompleted1(
    private val confInstType: Int,
    private val roomID: Int,
) : (MeetingUISinkObserver) -> Unit {
    override fun invoke(observer: MeetingUISinkObserver) {
        observer.OnMyRosterCompleted(confInstType, roomID)
    }
}

/*
 * Forwards a status change to the three-argument OnConfStatusChanged overload. The numeric suffix
 * tells it apart from the four-argument sink.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUIObserver

internal class ZmMeetingUISinkOnConfStatusChanged1(
    private val confInstType: Int,
    private val roomID: Int,
    private val eStatus: Int,
) : (MeetingUIObserver) -> Unit {

    override fun invoke(observer: MeetingUIObserver) {
        observer.OnConfStatusChanged(confInstType, roomID, eStatus)
    }
}

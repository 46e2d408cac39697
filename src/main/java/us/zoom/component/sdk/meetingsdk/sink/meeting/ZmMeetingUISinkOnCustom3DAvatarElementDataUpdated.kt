/*
 * Holds the instance type and room ID and signals OnCustom3DAvatarElementDataUpdated with them on
 * each invocation.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUIObserver

internal class ZmMeetingUISinkOnCustom3DAvatarElementDataUpdated(
    private val confInstType: Int,
    private val roomID: Int,
) : (MeetingUIObserver) -> Unit {

    override fun invoke(observer: MeetingUIObserver) {
        observer.OnCustom3DAvatarElementDataUpdated(confInstType, roomID)
    }
}

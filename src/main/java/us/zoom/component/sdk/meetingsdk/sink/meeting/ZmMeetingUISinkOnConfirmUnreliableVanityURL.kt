/*
 * Carries only the conference instance type and room ID, and passes them to
 * OnConfirmUnreliableVanityURL whenever it is applied to an observer.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUIObserver

internal class ZmMeetingUISinkOnConfirmUnreliableVanityURL(
    private val confInstType: Int,
    private val roomID: Int,
) : (MeetingUIObserver) -> Unit {

    override fun invoke(observer: MeetingUIObserver) {
        observer.OnConfirmUnreliableVanityURL(confInstType, roomID)
    }
}

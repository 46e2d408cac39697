/*
 * Carries only the conference instance type and room ID, and calls OnConfirmMultiVanityURLs with
 * them each time it is invoked.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUIObserver

internal class ZmMeetingUISinkOnConfirmMultiVanityURLs(
    private val confInstType: Int,
    private val roomID: Int,
) : (MeetingUIObserver) -> Unit {

    override fun invoke(observer: MeetingUIObserver) {
        observer.OnConfirmMultiVanityURLs(confInstType, roomID)
    }
}

/*
 * Stores the conference instance type and room ID and reports them to OnConnectingMMR on every
 * invocation.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUIObserver

internal class ZmMeetingUISinkOnConnectingMMR(
    private val confInstType: Int,
    private val roomID: Int,
) : (MeetingUIObserver) -> Unit {

    override fun invoke(observer: MeetingUIObserver) {
        observer.OnConnectingMMR(confInstType, roomID)
    }
}

/*
 * Forwards an indicator app status update to an observer; contentBytes may be null and is passed
 * on as the same reference, without parsing.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUISinkObserver

class ZmMeetingUISinkOnIndicatorAppStatusUpdated1(
    private val confInstType: Int,
    private val roomID: Int,
    private val contentBytes: ByteArray?,
) : (MeetingUISinkObserver) -> Unit {
    override fun invoke(observer: MeetingUISinkObserver) {
        observer.OnIndicatorAppStatusUpdated(confInstType, roomID, contentBytes)
    }
}

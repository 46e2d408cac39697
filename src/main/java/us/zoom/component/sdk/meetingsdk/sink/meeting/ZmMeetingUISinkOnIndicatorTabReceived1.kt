/*
 * Replays a received indicator tab to an observer; the nullable contentBytes array is handed over
 * as the same reference, null included, without parsing.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUISinkObserver

class ZmMeetingUISinkOnIndicatorTabReceived1(
    private val confInstType: Int,
    private val roomID: Int,
    private val contentBytes: ByteArray?,
) : (MeetingUISinkObserver) -> Unit {
    override fun invoke(observer: MeetingUISinkObserver) {
        observer.OnIndicatorTabReceived(confInstType, roomID, contentBytes)
    }
}

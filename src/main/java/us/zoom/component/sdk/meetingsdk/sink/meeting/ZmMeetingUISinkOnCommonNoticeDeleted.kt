/*
 * Keeps the content bytes of a deleted notice and hands that same array to OnCommonNoticeDeleted
 * on each invocation.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUIObserver

internal class ZmMeetingUISinkOnCommonNoticeDeleted(
    private val confInstType: Int,
    private val roomID: Int,
    private val contentBytes: ByteArray,
) : (MeetingUIObserver) -> Unit {

    override fun invoke(observer: MeetingUIObserver) {
        observer.OnCommonNoticeDeleted(confInstType, roomID, contentBytes)
    }
}

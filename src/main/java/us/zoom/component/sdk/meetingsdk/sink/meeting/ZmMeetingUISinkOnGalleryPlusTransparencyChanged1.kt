/*
 * Wraps a gallery-plus transparency change as a function value; its fields are immutable, so the
 * same event can be applied to several observers.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUISinkObserver

class ZmMeetingUISinkOnGalleryPlusTransparencyChanged1(
    private val confInstType: Int,
    private val roomID: Int,
    private val senderId: Long,
    private val transparency: Int,
) : (MeetingUISinkObserver) -> Unit {
    override fun invoke(observer: MeetingUISinkObserver) {
        observer.OnGalleryPlusTransparencyChanged(confInstType, roomID, senderId, transparency)
    }
}

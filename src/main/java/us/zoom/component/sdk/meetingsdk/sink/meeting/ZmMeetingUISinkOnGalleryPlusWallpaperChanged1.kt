/*
 * Captures a gallery-plus wallpaper change, including senderId and the wallPaperId string, and
 * hands those four values to the observer passed to invoke.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUISinkObserver

class ZmMeetingUISinkOnGalleryPlusWallpaperChanged1(
    private val confInstType: Int,
    private val roomID: Int,
    private val senderId: Long,
    private val wallPaperId: String,
) : (MeetingUISinkObserver) -> Unit {
    override fun invoke(observer: MeetingUISinkObserver) {
        observer.OnGalleryPlusWallpaperChanged(confInstType, roomID, senderId, wallPaperId)
    }
}

/*
 * Passes an OnJumpToExternalURL event to an observer; externalURL is forwarded exactly as given,
 * with no checking or opening done here.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUISinkObserver

class ZmMeetingUISinkOnJumpToExternalURL1(
    private val confInstType: Int,
    private val roomID: Int,
    private val externalURL: String,
) : (MeetingUISinkObserver) -> Unit {
    override fun invoke(observer: MeetingUISinkObserver) {
        observer.OnJumpToExternalURL(confInstType, roomID, externalURL)
    }
}

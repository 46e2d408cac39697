/*
 * Passes a local record permission request to an observer and keeps the requestID string and
 * senderID together, in the order the observer method takes them.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUISinkObserver

class ZmMeetingUISinkOnLocalRecordPermissionReqReceived1(
    private val confInstType: Int,
    private val roomID: Int,
    private val requestID: String,
    private val senderID: Long,
) : (MeetingUISinkObserver) -> Unit {
    override fun invoke(observer: MeetingUISinkObserver) {
        observer.OnLocalRecordPermissionReqReceived(confInstType, roomID, requestID, senderID)
    }
}

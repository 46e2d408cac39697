/*
 * Captures a face makeup download result at construction and forwards all six values, unchanged
 * and in declaration order, to each MeetingUISinkObserver it is invoked with.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUISinkObserver

class ZmMeetingUISinkOnFaceMakeupDataDownloaded1(
    private val confInstType: Int,
    private val roomID: Int,
    private val result: Boolean,
    private val type: Int,
    private val index: Int,
    private val category: Int,
) : (MeetingUISinkObserver) -> Unit {
    override fun invoke(observer: MeetingUISinkObserver) {
        observer.OnFaceMakeupDataDownloaded(confInstType, roomID, result, type, index, category)
    }
}

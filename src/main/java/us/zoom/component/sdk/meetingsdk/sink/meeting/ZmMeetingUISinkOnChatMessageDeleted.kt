/*
 * Holds the arguments of a deleted chat message event and passes them, unchanged and in order, to
 * any MeetingUIObserver it is invoked with.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUIObserver

internal class ZmMeetingUISinkOnChatMessageDeleted(
    private val confInstType: Int,
    private val roomID: Int,
    private val msgID: String,
    private val deleteBy: Int,
) : (MeetingUIObserver) -> Unit {

    override fun invoke(observer: MeetingUIObserver) {
        observer.OnChatMessageDeleted(confInstType, roomID, msgID, deleteBy)
    }
}

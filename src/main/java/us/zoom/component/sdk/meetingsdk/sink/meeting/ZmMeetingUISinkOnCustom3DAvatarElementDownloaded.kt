/*
 * Records a single element download outcome, with its type, index and category, and forwards it to
 * an observer.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUIObserver

internal class ZmMeetingUISinkOnCustom3DAvatarElementDownloaded(
    private val confInstType: Int,
    private val roomID: Int,
    private val result: Boolean,
    private val type: Int,
    private val index: Int,
    private val category: Int,
) : (MeetingUIObserver) -> Unit {

    override fun invoke(observer: MeetingUIObserver) {
        // The Boolean result is followed by four Int values, so their meaning rests only on
        // position.
        observer.OnCustom3DAvatarElementDownloaded(confInstType, roomID, result, type, index, category)
    }
}

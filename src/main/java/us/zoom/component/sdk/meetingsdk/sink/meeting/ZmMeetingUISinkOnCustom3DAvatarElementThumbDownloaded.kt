/*
 * Records a finished thumbnail download for an element, with its type, index and category, and
 * forwards it to an observer.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUIObserver

internal class ZmMeetingUISinkOnCustom3DAvatarElementThumbDownloaded(
    private val confInstType: Int,
    private val roomID: Int,
    private val type: Int,
    private val index: Int,
    private val category: Int,
) : (MeetingUIObserver) -> Unit {

    /**
     * No success flag is carried here, unlike the full element download sink.
     */
    override fun invoke(observer: MeetingUIObserver) {
        observer.OnCustom3DAvatarElementThumbDownloaded(confInstType, roomID, type, index, category)
    }
}

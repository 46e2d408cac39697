/*
 * Records whether the default component elements finished downloading and replays that result,
 * with the instance type and room ID, to an observer.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUIObserver

internal class ZmMeetingUISinkOnCustom3DAvatarAllElementsInDefaultComponentDownloaded(
    private val confInstType: Int,
    private val roomID: Int,
    private val result: Boolean,
) : (MeetingUIObserver) -> Unit {

    /**
     * Unlike the per-avatar sink, no type or index is passed here.
     */
    override fun invoke(observer: MeetingUIObserver) {
        observer.OnCustom3DAvatarAllElementsInDefaultComponentDownloaded(
            confInstType,
            roomID,
            result
        )
    }
}

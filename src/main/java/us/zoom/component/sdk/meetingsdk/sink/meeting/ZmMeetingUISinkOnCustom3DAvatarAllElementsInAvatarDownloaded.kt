/*
 * Records the outcome, type and index of an avatar's element download and replays them to an
 * observer on each call.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUIObserver

internal class ZmMeetingUISinkOnCustom3DAvatarAllElementsInAvatarDownloaded(
    private val confInstType: Int,
    private val roomID: Int,
    private val result: Boolean,
    private val type: Int,
    private val index: Int,
) : (MeetingUIObserver) -> Unit {

    /**
     * The three Int values confInstType, roomID and type are positional here, so reordering them
     * would go unnoticed by the compiler.
     */
    override fun invoke(observer: MeetingUIObserver) {
        observer.OnCustom3DAvatarAllElementsInAvatarDownloaded(
            confInstType,
            roomID,
            result,
            type,
            index
        )
    }
}

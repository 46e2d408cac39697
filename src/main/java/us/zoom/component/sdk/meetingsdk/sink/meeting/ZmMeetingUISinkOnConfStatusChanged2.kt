/*
 * Forwards a command and its Long result to the four-argument OnConfStatusChanged overload. The
 * argument count selects that overload over the three-argument one.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUIObserver

internal class ZmMeetingUISinkOnConfStatusChanged2(
    private val confInstType: Int,
    private val roomID: Int,
    private val cmd: Int,
    private val ret: Long,
) : (MeetingUIObserver) -> Unit {

    override fun invoke(observer: MeetingUIObserver) {
        observer.OnConfStatusChanged(confInstType, roomID, cmd, ret)
    }
}

/*
 * Stores a device status command and its Int result and forwards them to OnDeviceStatusChanged
 * whenever invoked.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUIObserver

internal class ZmMeetingUISinkOnDeviceStatusChanged(
    private val confInstType: Int,
    private val roomID: Int,
    private val cmd: Int,
    private val ret: Int,
) : (MeetingUIObserver) -> Unit {

    /**
     * ret is an Int here, while the conference status sink passes a Long.
     */
    override fun invoke(observer: MeetingUIObserver) {
        observer.OnDeviceStatusChanged(confInstType, roomID, cmd, ret)
    }
}

/*
 * Keeps received disclaimer content bytes for a room and hands them to OnCommonDiclaimerReceived
 * when invoked.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUIObserver

internal class ZmMeetingUISinkOnCommonDiclaimerReceived(
    private val confInstType: Int,
    private val roomID: Int,
    private val contentBytes: ByteArray,
) : (MeetingUIObserver) -> Unit {

    override fun invoke(observer: MeetingUIObserver) {
        // The array reference from the constructor is passed as is, so any later writes to it are
        // visible here.
        observer.OnCommonDiclaimerReceived(confInstType, roomID, contentBytes)
    }
}

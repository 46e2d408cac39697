/*
 * Records a host bind tel notification with operator and bound user IDs plus the isBound flag, and
 * delivers all five values to an observer when invoked.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUISinkObserver

class ZmMeetingUISinkOnHostBindTelNotification1(
    private val confInstType: Int,
    private val roomID: Int,
    private val operatorUserID: Long,
    private val boundUserID: Long,
    private val isBound: Boolean,
) : (MeetingUISinkObserver) -> Unit {
    override fun invoke(observer: MeetingUISinkObserver) {
        observer.OnHostBindTelNotification(confInstType, roomID, operatorUserID, boundUserID, isBound)
    }
}

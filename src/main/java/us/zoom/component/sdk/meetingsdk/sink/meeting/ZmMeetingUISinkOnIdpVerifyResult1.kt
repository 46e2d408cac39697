/*
 * Carries an OnIdpVerifyResult event for one userID; verifyError is forwarded as a raw Int, and
 * the observer decides what it means.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUISinkObserver

class ZmMeetingUISinkOnIdpVerifyResult1(
    private val confInstType: Int,
    private val roomID: Int,
    private val userID: Long,
    private val verifyError: Int,
) : (MeetingUISinkObserver) -> Unit {
    override fun invoke(observer: MeetingUISinkObserver) {
        observer.OnIdpVerifyResult(confInstType, roomID, userID, verifyError)
    }
}

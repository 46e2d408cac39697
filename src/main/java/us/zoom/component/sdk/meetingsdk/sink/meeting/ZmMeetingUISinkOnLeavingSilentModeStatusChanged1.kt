/*
 * Reports a change in a user's leaving-silent-mode state to an observer, pairing userID with the
 * isLeavingSilentMode flag in a single call that can be replayed.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUISinkObserver

class ZmMeetingUISinkOnLeavingSilentModeStatusChanged1(
    private val confInstType: Int,
    private val roomID: Int,
    private val userID: Long,
    private val isLeavingSilentMode: Boolean,
) : (MeetingUISinkObserver) -> Unit {
    override fun invoke(observer: MeetingUISinkObserver) {
        observer.OnLeavingSilentModeStatusChanged(confInstType, roomID, userID, isLeavingSilentMode)
    }
}

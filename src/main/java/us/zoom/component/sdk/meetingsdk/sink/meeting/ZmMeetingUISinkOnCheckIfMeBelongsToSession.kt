/*
 * Stores a session membership check result and forwards it to OnCheckIfMeBelongsToSession whenever
 * it is applied to an observer.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUIObserver

internal class ZmMeetingUISinkOnCheckIfMeBelongsToSession(
    private val confInstType: Int,
    private val roomID: Int,
    private val isBelongTo: Boolean,
    private val sessionID: String,
    private val isNewSession: Boolean,
) : (MeetingUIObserver) -> Unit {

    /**
     * isBelongTo and isNewSession are both Boolean, so only their order keeps them from being
     * swapped.
     */
    override fun invoke(observer: MeetingUIObserver) {
        observer.OnCheckIfMeBelongsToSession(
            confInstType,
            roomID,
            isBelongTo,
            sessionID,
            isNewSession
        )
    }
}

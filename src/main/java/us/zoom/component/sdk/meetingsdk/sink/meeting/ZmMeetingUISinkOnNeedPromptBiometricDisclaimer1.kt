/*
 * Signals OnNeedPromptBiometricDisclaimer to an observer; it carries just confInstType and roomID
 * and no other data.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUISinkObserver

class ZmMeetingUISinkOnNeedPromptBiometricDisclaimer1(
    private val confInstType: Int,
    private val roomID: Int
) : (MeetingUISinkObserver) -> Unit {
    override fun invoke(observer: MeetingUISinkObserver) {
        observer.OnNeedPromptBiometricDisclaimer(confInstType, roomID)
    }
}

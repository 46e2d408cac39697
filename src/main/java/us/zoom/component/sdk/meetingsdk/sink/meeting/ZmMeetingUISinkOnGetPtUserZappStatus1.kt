/*
 * Packs an OnGetPtUserZappStatus event with its state code and replays it to an observer; the
 * state is passed through without interpretation.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUISinkObserver

class ZmMeetingUISinkOnGetPtUserZappStatus1(
    private val confInstType: Int,
    private val roomID: Int,
    private val state: Int,
) : (MeetingUISinkObserver) -> Unit {
    override fun invoke(observer: MeetingUISinkObserver) {
        observer.OnGetPtUserZappStatus(confInstType, roomID, state)
    }
}

/*
 * Captures the result of a privilege check when constructed. Each call with an observer forwards
 * those values to OnCheckCMRPrivilege.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUIObserver

internal class ZmMeetingUISinkOnCheckCMRPrivilege(
    private val confInstType: Int,
    private val roomID: Int,
    private val result: Int,
    private val hasCMREdit: Boolean,
    private val detailLink: String,
    private val isOverUsed: Boolean,
    private val latestOverusedDate: Long,
    private val gracePeriodDate: Long,
) : (MeetingUIObserver) -> Unit {

    /**
     * The argument order must match the observer method's parameters. The two Long dates sit next
     * to each other, so swapping them would still compile.
     */
    override fun invoke(observer: MeetingUIObserver) {
        observer.OnCheckCMRPrivilege(
            confInstType,
            roomID,
            result,
            hasCMREdit,
            detailLink,
            isOverUsed,
            latestOverusedDate,
            gracePeriodDate
        )
    }
}

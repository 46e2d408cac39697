/*
 * Exposes the meeting UI sink through which its observers are registered and called.
 */
package us.zoom.proguard

interface ObservablesContainer {
    /** Where the meeting UI events (the ZmMeetingUISinkOn* objects) are dispatched to their observers. */
    fun getMeetingUISink(): ISinkObservable<MeetingUISinkObserver>
}

/*
 * Creates one MeetingUISink holder with the container and returns that same holder on every call.
 */
package us.zoom.proguard

class ZmObservablesContainer : ObservablesContainer {
    private val meetingUISink = SinkObserverHolder<MeetingUISinkObserver>("MeetingUISink")

    override fun getMeetingUISink(): ISinkObservable<MeetingUISinkObserver> {
        return meetingUISink
    }
}

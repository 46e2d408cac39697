/*
 * Holds a batch of webinar emoji reactions as two arrays and delivers them to
 * OnEmojiReactionReceivedInWebinar on each call.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUIObserver

internal class ZmMeetingUISinkOnEmojiReactionReceivedInWebinar(
    private val confInstType: Int,
    private val roomID: Int,
    private val emojis: Array<String>,
    private val counts: IntArray,
) : (MeetingUIObserver) -> Unit {

    /**
     * Both arrays are passed as the references given to the constructor, with no length or content
     * check made here.
     */
    override fun invoke(observer: MeetingUIObserver) {
        observer.OnEmojiReactionReceivedInWebinar(confInstType, roomID, emojis, counts)
    }
}

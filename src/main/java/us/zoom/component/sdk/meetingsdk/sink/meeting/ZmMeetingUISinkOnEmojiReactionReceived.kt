/*
 * Stores one emoji reaction, with its sender ID and content, and delivers it to
 * OnEmojiReactionReceived on each invocation.
 */
package us.zoom.component.sdk.meetingsdk.sink.meeting

import us.zoom.proguard.MeetingUIObserver

internal class ZmMeetingUISinkOnEmojiReactionReceived(
    private val confInstType: Int,
    private val roomID: Int,
    private val senderID: Long,
    private val emojiContent: String,
) : (MeetingUIObserver) -> Unit {

    /**
     * senderID is a Long, not the Int used for confInstType and roomID.
     */
    override fun invoke(observer: MeetingUIObserver) {
        observer.OnEmojiReactionReceived(confInstType, roomID, senderID, emojiContent)
    }
}

package us.zoom.proguard

/** One saved draft of a chat thread: its text (empty when the draft was cleared) and when it was written. */
data class DraftMessage(val content: String?, val timestamp: Long)

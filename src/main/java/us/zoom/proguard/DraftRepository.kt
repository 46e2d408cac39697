/*
 * Declares the draft store: an availability check and a per-session read that returns DraftMessage
 * records.
 */
package us.zoom.proguard

/** Where the drafts of chat threads are kept. */
interface DraftRepository {
    fun isAvailable(): Boolean

    /** Every draft saved for the session, in no particular order; null when none can be read. */
    fun getDrafts(sessionId: String): List<DraftMessage>?
}

/*
 * One process-wide instance, created eagerly in the companion; the private constructor keeps it
 * the only one.
 */
package us.zoom.proguard

/** Meeting-wide settings the meeting UI reads. */
class MeetingSettings private constructor() {

    /** Whether saved annotation snapshots are kept; off unless the meeting turns it on. */
    @Volatile
    var isAnnotationSnapshotEnabled: Boolean = false

    companion object {
        private val instance = MeetingSettings()

        @JvmStatic
        fun getInstance(): MeetingSettings = instance
    }
}

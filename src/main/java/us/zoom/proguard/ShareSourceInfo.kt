/*
 * Value types for share sources; both are data classes compared by their fields.
 */
package us.zoom.proguard

/** One shared screen in the meeting: who shares it and how it is shown (displayMode PRESENT_MODE = present mode). */
data class ShareSourceInfo(
    val userId: Int,
    val userName: String = "",
    val displayMode: Long = NORMAL_MODE
) {
    companion object {
        /**
         * The default for displayMode, so a source built with userId alone is in normal mode.
         */
        const val NORMAL_MODE = 0L
        const val PRESENT_MODE = 1L
    }
}

/** The meeting's share sources in the order they started; a data class so equal lists are not re-sent. */
data class ShareSourceList(val sources: List<ShareSourceInfo>)

// Stands in for the meeting SDK's annotation engine (native, not available here): nothing is drawn, so a refresh has nothing to redraw.
package us.zoom.proguard

object AnnotationHelper {
    /** Redraws the annotation layer after a snapshot; the stand-in only counts the requests. */
    @JvmStatic
    fun refresh() {
        refreshCount++
    }

    @JvmStatic
    var refreshCount: Int = 0
        private set
}

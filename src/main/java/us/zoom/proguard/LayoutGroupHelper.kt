/*
 * Ends an inline layout. Its first end call closes the content group that
 * MaterializerHelper.materialize opens.
 */
package us.zoom.proguard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress

/**
 * The end of an inline layout: closes the content group, the node, the layout group and the
 * outer group. Tells whether a trace is in progress, so the caller ends its trace event.
 */
object LayoutGroupHelper {
    /**
     * These end calls must mirror the earlier start calls exactly, because Composer groups nest;
     * one missing or extra end unbalances the composition.
     */
    fun endLayout(composer: Composer): Boolean {
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        return isTraceInProgress()
    }

    fun endLayoutGroups(composer: Composer): Boolean = endLayout(composer)
}

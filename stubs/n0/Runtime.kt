// Stands in for androidx.compose.runtime as the compiled Compose files call it under shortened
// (R8) names: n0.l_2 = Composer and its members, n0.o_2 = the trace calls of ComposerKt.
// Every member hands on to the real Compose runtime.
package n0

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

typealias l_2 = Composer

/** startReplaceableGroup */
fun Composer.G(key: Int) = startReplaceableGroup(key)

/** endReplaceableGroup */
fun Composer.R() = endReplaceableGroup()

/** ComposerKt: isTraceInProgress, traceEventStart, traceEventEnd */
object o_2 {
    fun G(): Boolean = isTraceInProgress()
    fun S(key: Int, dirty1: Int, dirty2: Int, info: String) = traceEventStart(key, dirty1, dirty2, info)
    fun R() = traceEventEnd()
}

/**
 * Runs a composable block on the given composer and returns its value: the compiled callers hold
 * an explicit composer where source Compose would be inside a composable function.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Composer.callComposable(block: @Composable () -> T): T =
    (block as (Composer, Int) -> T).invoke(this, 1)

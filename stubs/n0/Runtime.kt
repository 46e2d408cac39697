// Stands in for androidx.compose.runtime as the compiled Compose files call it under shortened
// (R8) names: n0.l_2 = Composer and its members, n0.o_2 = the trace calls of ComposerKt, n0.e_2 =
// Applier, n0.i_2 = ComposablesKt, n0.m3_2 = Updater.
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

/** Applier */
typealias e_2<N> = androidx.compose.runtime.Applier<N>

/** skipping */
fun Composer.c(): Boolean = skipping

/** skipToGroupEnd */
fun Composer.k() = skipToGroupEnd()

/** currentCompositionLocalMap */
fun Composer.e(): androidx.compose.runtime.CompositionLocalMap = currentCompositionLocalMap

/** applier */
fun Composer.w(): androidx.compose.runtime.Applier<*> = applier

/** startReusableNode */
fun Composer.i() = startReusableNode()

/** inserting */
fun Composer.s(): Boolean = inserting

/** createNode */
fun <T> Composer.N(factory: () -> T) = createNode(factory)

/** useNode */
fun Composer.f() = useNode()

/** endNode */
fun Composer.h() = endNode()

/** rememberedValue */
fun Composer.H(): Any? = rememberedValue()

/** updateRememberedValue */
fun Composer.B(value: Any?) = updateRememberedValue(value)

/** ComposablesKt: currentCompositeKeyHash, invalidApplier */
object i_2 {
    @OptIn(androidx.compose.runtime.InternalComposeApi::class)
    @Suppress("UNUSED_PARAMETER")
    fun a(composer: Composer, changed: Int): Int = composer.compoundKeyHash

    fun c(): Nothing = throw IllegalStateException("Invalid applier")
}

/** Updater: the composer of a node being set up */
object m3_2 {
    fun a(composer: Composer): Composer = composer

    /** Updater.set: writes the value into the node when inserting or when it changed */
    fun <T, V> c(composer: Composer, value: V, block: T.(V) -> Unit) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, block)
        }
    }
}

/** State */
typealias h3_2<T> = androidx.compose.runtime.State<T>

/** MutableState, as the compiled callers hold the remeasure flag */
typealias k1_2 = androidx.compose.runtime.MutableState<Boolean>

/** Composer.Companion */
val Composer.Companion.a: Composer.Companion get() = this

/** Composer.Empty */
fun Composer.Companion.a(): Any? = Composer.Empty

/** SnapshotStateKt */
object x2_2 {
    /** mutableStateOf$default: bit 2 of mask leaves the policy structural */
    @Suppress("UNUSED_PARAMETER")
    fun <T> j(value: T, policy: androidx.compose.runtime.SnapshotMutationPolicy<T>?, mask: Int, marker: Any?) =
        androidx.compose.runtime.mutableStateOf(value, if (mask and 2 != 0 || policy == null) androidx.compose.runtime.structuralEqualityPolicy() else policy)
}

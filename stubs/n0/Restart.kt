// Stands in for androidx.compose.runtime as compiled restartable functions and effects call it under
// shortened (R8) names: the restart group, its update scope, and n0.k0_2 = EffectsKt.DisposableEffect
// (n0.i0_2 = DisposableEffectScope, n0.h0_2 = DisposableEffectResult). Hands on to the real runtime.
package n0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.ScopeUpdateScope

/** startRestartGroup */
fun Composer.u(key: Int): Composer = startRestartGroup(key)

/** endRestartGroup */
fun Composer.x(): ScopeUpdateScope? = endRestartGroup()

/** ScopeUpdateScope.updateScope */
fun ScopeUpdateScope.a(block: (Composer, Int) -> Unit) = updateScope(block)

typealias i0_2 = DisposableEffectScope
typealias h0_2 = DisposableEffectResult

/** EffectsKt */
object k0_2 {
    /** DisposableEffect(key1, effect) */
    @Suppress("UNUSED_PARAMETER")
    fun a(key1: Any?, effect: (i0_2) -> h0_2, composer: Composer, changed: Int) =
        composer.callComposable { DisposableEffect(key1) { effect(this) } }
}

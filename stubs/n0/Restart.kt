// Stands in for androidx.compose.runtime as compiled effects call it under shortened (R8) names:
// n0.k0_2 = EffectsKt.DisposableEffect. Hands on to the real runtime.
package n0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/** EffectsKt */
object k0_2 {
    /** DisposableEffect(key1, effect) */
    @Suppress("UNUSED_PARAMETER")
    fun a(key1: Any?, effect: (DisposableEffectScope) -> DisposableEffectResult, composer: Composer, changed: Int) =
        composer.callComposable { DisposableEffect(key1) { effect(this) } }
}

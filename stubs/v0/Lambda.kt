// Stands in for androidx.compose.runtime.internal.ComposableLambdaKt under its shortened (R8) name
// v0.c_2; hands on to the real composableLambda.
package v0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda

object c_2 {
    /** composableLambda(composer, key, tracked, block) */
    @Suppress("UNCHECKED_CAST")
    fun b(composer: Composer, key: Int, tracked: Boolean, block: Any): (Composer, Int) -> Unit =
        composableLambda(composer, key, tracked, block) as (Composer, Int) -> Unit
}

// Stands in for androidx.compose.foundation.ScrollKt under its shortened (R8) name s.j0_2.
package s

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import n0.callComposable

object j0_2 {
    /** rememberScrollState(initial); bit 1 of mask starts at 0 */
    @Suppress("UNUSED_PARAMETER")
    fun c(initial: Int, composer: Composer, changed: Int, mask: Int): ScrollState =
        composer.callComposable { rememberScrollState(if (mask and 1 != 0) 0 else initial) }

    /** verticalScroll$default(state, enabled, flingBehavior, reverseScrolling): bits 2, 4, 8 of mask keep the defaults */
    @Suppress("UNUSED_PARAMETER")
    fun f(modifier: Modifier, state: ScrollState, enabled: Boolean, flingBehavior: FlingBehavior?, reverseScrolling: Boolean, mask: Int, marker: Any?): Modifier =
        modifier.verticalScroll(state, mask and 2 != 0 || enabled, if (mask and 4 != 0) null else flingBehavior, mask and 8 == 0 && reverseScrolling)
}

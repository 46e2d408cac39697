// Stands in for androidx.compose.foundation.layout classes that compiled Compose files call under
// shortened (R8) names in this package: l_2 = PaddingKt.
package androidx.compose.foundation.layout

import androidx.compose.ui.unit.Dp

object l_2 {
    /** PaddingValues(horizontal, vertical) */
    fun b(horizontal: Float, vertical: Float): PaddingValues = PaddingValues(Dp(horizontal), Dp(vertical))
}

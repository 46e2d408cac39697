// Stands in for androidx.compose.foundation.layout classes that compiled Compose files call under
// shortened (R8) names in this package: l_2 = PaddingKt, o_2 = SizeKt.
package androidx.compose.foundation.layout

import androidx.compose.ui.unit.Dp

object l_2 {
    /** PaddingValues(horizontal, vertical) */
    fun b(horizontal: Float, vertical: Float): PaddingValues = PaddingValues(Dp(horizontal), Dp(vertical))
}

/** SizeKt */
object o_2 {
    /** fillMaxSize(fraction); bit 1 of mask leaves the fraction at its default 1 */
    @Suppress("UNUSED_PARAMETER")
    fun f(modifier: androidx.compose.ui.Modifier, fraction: Float = 1f, mask: Int = 1, marker: Any? = null) =
        modifier.fillMaxSize(if (mask and 1 != 0) 1f else fraction)
}

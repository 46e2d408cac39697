// Stands in for androidx.compose.foundation.layout classes that compiled Compose files call under
// shortened (R8) names in this package: l_2 = PaddingKt, o_2 = SizeKt.
package androidx.compose.foundation.layout

import androidx.compose.ui.unit.Dp

object l_2 {
    /** padding$default(start, top, end, bottom): bits 1, 2, 4, 8 of mask leave that side at 0 */
    @Suppress("UNUSED_PARAMETER")
    fun m(modifier: androidx.compose.ui.Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int, marker: Any?) =
        modifier.padding(
            Dp(if (mask and 1 != 0) 0f else start), Dp(if (mask and 2 != 0) 0f else top),
            Dp(if (mask and 4 != 0) 0f else end), Dp(if (mask and 8 != 0) 0f else bottom)
        )

    /** padding(all) */
    fun i(modifier: androidx.compose.ui.Modifier, all: Float) = modifier.padding(Dp(all))
}

/** SizeKt */
object o_2 {
    /** fillMaxSize(fraction); bit 1 of mask leaves the fraction at its default 1 */
    @Suppress("UNUSED_PARAMETER")
    fun f(modifier: androidx.compose.ui.Modifier, fraction: Float = 1f, mask: Int = 1, marker: Any? = null) =
        modifier.fillMaxSize(if (mask and 1 != 0) 1f else fraction)

    /** fillMaxWidth(fraction); bit 1 of mask leaves the fraction at its default 1 */
    @Suppress("UNUSED_PARAMETER")
    fun h(modifier: androidx.compose.ui.Modifier, fraction: Float, mask: Int, marker: Any?) =
        modifier.fillMaxWidth(if (mask and 1 != 0) 1f else fraction)

    /** height(dp) */
    fun i(modifier: androidx.compose.ui.Modifier, height: Float) = modifier.height(Dp(height))
}

// Stands in for androidx.compose.material3 as the compiled Compose files call it under shortened
// (R8) names: k0.r_2 = ButtonDefaults, k0.q_2 = ButtonColors, k0.r0_2 = IconButtonDefaults,
// k0.q0_2 = IconButtonColors, k0.y0_2 = MaterialTheme, k0.l1_2 = ProgressIndicatorKt. Colours come in as the packed Long of a Color; the calls hand on to
// the real material3.
package k0

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import n0.callComposable

typealias q_2 = ButtonColors
typealias q0_2 = IconButtonColors

/** ButtonDefaults */
object r_2 {
    /** ButtonDefaults.$stable */
    const val o: Int = 0

    /** ButtonDefaults (the INSTANCE) */
    val a: r_2 get() = this

    /** ButtonDefaults.buttonColors(containerColor, contentColor, disabledContainerColor, disabledContentColor) */
    @Suppress("UNUSED_PARAMETER")
    fun b(
        containerColor: Long, contentColor: Long, disabledContainerColor: Long, disabledContentColor: Long,
        composer: Composer, changed: Int, defaults: Int
    ): ButtonColors = composer.callComposable {
        ButtonDefaults.buttonColors(Color(containerColor.toULong()), Color(contentColor.toULong()),
            Color(disabledContainerColor.toULong()), Color(disabledContentColor.toULong()))
    }
}

/** IconButtonDefaults */
object r0_2 {
    /** IconButtonDefaults.$stable */
    const val b: Int = 0

    /** IconButtonDefaults (the INSTANCE) */
    val a: r0_2 get() = this

    /** IconButtonDefaults.iconButtonColors(containerColor, contentColor, disabledContainerColor, disabledContentColor) */
    @Suppress("UNUSED_PARAMETER")
    fun e(
        containerColor: Long, contentColor: Long, disabledContainerColor: Long, disabledContentColor: Long,
        composer: Composer, changed: Int, defaults: Int
    ): IconButtonColors = composer.callComposable {
        IconButtonDefaults.iconButtonColors(Color(containerColor.toULong()), Color(contentColor.toULong()),
            Color(disabledContainerColor.toULong()), Color(disabledContentColor.toULong()))
    }
}

/** MaterialTheme */
object y0_2 {
    val a: y0_2 get() = this

    /** MaterialTheme.$stable */
    const val b: Int = 0

    /** MaterialTheme.colorScheme */
    @Suppress("UNUSED_PARAMETER")
    fun a(composer: Composer, changed: Int): androidx.compose.material3.ColorScheme =
        composer.callComposable { androidx.compose.material3.MaterialTheme.colorScheme }
}

/** ColorScheme.primary */
fun androidx.compose.material3.ColorScheme.E(): Long = primary.value.toLong()

/** ProgressIndicatorKt */
object l1_2 {
    /**
     * CircularProgressIndicator(progress, modifier, color, strokeWidth, trackColor, strokeCap):
     * the arguments whose bit is set in mask (2 modifier, 8 strokeWidth, 16 trackColor, 32
     * strokeCap) keep their defaults.
     */
    @Suppress("UNUSED_PARAMETER")
    fun a(
        progress: Float, modifier: androidx.compose.ui.Modifier?, color: Long, strokeWidth: Float, trackColor: Long,
        strokeCap: Int, composer: Composer, changed: Int, mask: Int
    ) = composer.callComposable {
        androidx.compose.material3.CircularProgressIndicator(
            progress = { progress },
            modifier = if (mask and 2 != 0 || modifier == null) androidx.compose.ui.Modifier else modifier,
            color = Color(color.toULong()),
            strokeWidth = if (mask and 8 != 0) androidx.compose.material3.ProgressIndicatorDefaults.CircularStrokeWidth else androidx.compose.ui.unit.Dp(strokeWidth),
            trackColor = if (mask and 16 != 0) androidx.compose.material3.ProgressIndicatorDefaults.circularDeterminateTrackColor else Color(trackColor.toULong()),
            strokeCap = if (mask and 32 != 0) androidx.compose.material3.ProgressIndicatorDefaults.CircularDeterminateStrokeCap else listOf(androidx.compose.ui.graphics.StrokeCap.Butt, androidx.compose.ui.graphics.StrokeCap.Round, androidx.compose.ui.graphics.StrokeCap.Square)[strokeCap],
        )
    }
}

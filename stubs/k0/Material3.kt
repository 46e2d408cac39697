// Stands in for androidx.compose.material3 as the compiled Compose files call it under shortened
// (R8) names: k0.r_2 = ButtonDefaults, k0.r0_2 = IconButtonDefaults, k0.y0_2 = MaterialTheme,
// k0.l1_2 = ProgressIndicatorKt, k0.q2_2 = TextKt, k0.s0_2 = IconButtonKt. Colours come in as the packed Long of a Color; the calls hand on to
// the real material3.
package k0

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import n0.callComposable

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
        // The defaults mask is not read, so all four colours passed are used even where a set bit
        // would give the real call its default colour.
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
        // As in r_2.b, defaults is ignored and every colour passed is used, where the real call
        // would take its default for each set bit.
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
        // Bit 4 of mask, which stands for the colour, is not read: the colour passed is always
        // used, where the real call would fall back to ProgressIndicatorDefaults.circularColor.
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

/** MaterialTheme.typography */
@Suppress("UNUSED_PARAMETER")
fun y0_2.c(composer: Composer, changed: Int): androidx.compose.material3.Typography =
    composer.callComposable { androidx.compose.material3.MaterialTheme.typography }

/** Typography.titleMedium */
fun androidx.compose.material3.Typography.b(): androidx.compose.ui.text.TextStyle = titleMedium

/** TextKt */
object q2_2 {
    /**
     * Text(text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing,
     * textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout,
     * style): an argument whose bit is set in mask keeps its default. Colours and text units come in
     * as their packed Long.
     */
    @Suppress("UNUSED_PARAMETER")
    fun b(
        text: String, modifier: androidx.compose.ui.Modifier?, color: Long, fontSize: Long,
        fontStyle: androidx.compose.ui.text.font.FontStyle?, fontWeight: androidx.compose.ui.text.font.FontWeight?,
        fontFamily: androidx.compose.ui.text.font.FontFamily?, letterSpacing: Long,
        textDecoration: androidx.compose.ui.text.style.TextDecoration?, textAlign: androidx.compose.ui.text.style.TextAlign?,
        lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        onTextLayout: ((androidx.compose.ui.text.TextLayoutResult) -> Unit)?, style: androidx.compose.ui.text.TextStyle?,
        composer: Composer, changed: Int, changed1: Int, mask: Int
    ) = composer.callComposable {
        fun set(bit: Int) = mask and (1 shl bit) == 0
        // A null modifier or style whose bit is clear falls back to the default here, while the
        // real Text takes neither as null.
        androidx.compose.material3.Text(
            text = text,
            modifier = if (set(1) && modifier != null) modifier else androidx.compose.ui.Modifier,
            color = if (set(2)) Color(color.toULong()) else Color.Unspecified,
            fontSize = if (set(3)) textUnit(fontSize) else androidx.compose.ui.unit.TextUnit.Unspecified,
            fontStyle = if (set(4)) fontStyle else null,
            fontWeight = if (set(5)) fontWeight else null,
            fontFamily = if (set(6)) fontFamily else null,
            letterSpacing = if (set(7)) textUnit(letterSpacing) else androidx.compose.ui.unit.TextUnit.Unspecified,
            textDecoration = if (set(8)) textDecoration else null,
            textAlign = if (set(9)) textAlign else null,
            lineHeight = if (set(10)) textUnit(lineHeight) else androidx.compose.ui.unit.TextUnit.Unspecified,
            overflow = if (set(11)) listOf(androidx.compose.ui.text.style.TextOverflow.Clip, androidx.compose.ui.text.style.TextOverflow.Ellipsis, androidx.compose.ui.text.style.TextOverflow.Visible)[overflow - 1] else androidx.compose.ui.text.style.TextOverflow.Clip,
            softWrap = !set(12) || softWrap,
            maxLines = if (set(13)) maxLines else Int.MAX_VALUE,
            minLines = if (set(14)) minLines else 1,
            onTextLayout = if (set(15)) onTextLayout else null,
            style = if (set(16) && style != null) style else androidx.compose.material3.LocalTextStyle.current,
        )
    }

    /** a TextUnit from its packed Long: the unit type in the high bits, the value's bits low */
    private fun textUnit(packed: Long): androidx.compose.ui.unit.TextUnit {
        val value = Float.fromBits((packed and 0xFFFFFFFFL).toInt())
        return when (packed ushr 32) {
            1L -> androidx.compose.ui.unit.TextUnit(value, androidx.compose.ui.unit.TextUnitType.Sp)
            2L -> androidx.compose.ui.unit.TextUnit(value, androidx.compose.ui.unit.TextUnitType.Em)
            else -> androidx.compose.ui.unit.TextUnit.Unspecified
        }
    }
}

/** IconButtonKt */
object s0_2 {
    /**
     * IconButton(onClick, modifier, enabled, colors, interactionSource, content): an argument whose
     * bit is set in mask keeps its default.
     */
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun b(
        onClick: () -> Unit, modifier: androidx.compose.ui.Modifier?, enabled: Boolean, colors: IconButtonColors?,
        interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource?,
        content: (Composer, Int) -> Unit, composer: Composer, changed: Int, mask: Int
    ) = composer.callComposable {
        androidx.compose.material3.IconButton(
            onClick = onClick,
            modifier = if (mask and 2 == 0 && modifier != null) modifier else androidx.compose.ui.Modifier,
            enabled = mask and 4 != 0 || enabled,
            colors = if (mask and 8 == 0 && colors != null) colors else IconButtonDefaults.iconButtonColors(),
            interactionSource = if (mask and 16 == 0) interactionSource else null,
            content = content as @androidx.compose.runtime.Composable () -> Unit,
        )
    }
}

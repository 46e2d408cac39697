// Stands in for androidx.compose.material3.TextKt under its shortened (R8) name k0.q2_2: the compiled
// form (an sp TextUnit as its packed Long, the mask's bits leaving arguments at their defaults) and
// the source form with named arguments; both hand on to the real Text.
package k0

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import n0.callComposable

object q2_2 {
    @Suppress("UNUSED_PARAMETER")
    fun b(
        text: String, modifier: Modifier?, color: Color, fontSize: Long, fontStyle: FontStyle?, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?, lineHeight: Long,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: ((TextLayoutResult) -> Unit)?,
        style: TextStyle?, composer: Composer, changed: Int, changed1: Int, mask: Int,
    ) = composer.callComposable {
        fun given(bit: Int) = mask and (1 shl bit) == 0
        Text(
            text = text,
            modifier = if (given(1) && modifier != null) modifier else Modifier,
            color = if (given(2)) color else Color.Unspecified,
            fontSize = if (given(3)) unit(fontSize) else TextUnit.Unspecified,
            fontStyle = fontStyle,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            letterSpacing = if (given(7)) unit(letterSpacing) else TextUnit.Unspecified,
            textDecoration = textDecoration,
            textAlign = textAlign,
            lineHeight = if (given(10)) unit(lineHeight) else TextUnit.Unspecified,
            overflow = if (given(11)) listOf(TextOverflow.Clip, TextOverflow.Ellipsis, TextOverflow.Visible)[overflow] else TextOverflow.Clip,
            softWrap = if (given(12)) softWrap else true,
            maxLines = if (given(13)) maxLines else Int.MAX_VALUE,
            minLines = if (given(14)) minLines else 1,
            onTextLayout = onTextLayout,
            style = style ?: androidx.compose.material3.LocalTextStyle.current,
        )
    }

    @Composable
    fun b(
        modifier: Modifier = Modifier,
        text: String,
        fontSize: TextUnit = TextUnit.Unspecified,
        color: Color = Color.Unspecified,
        lineHeight: TextUnit = TextUnit.Unspecified,
        fontWeight: FontWeight? = null,
        textAlign: TextAlign? = null,
    ) = Text(text = text, modifier = modifier, color = color, fontSize = fontSize, fontWeight = fontWeight,
        textAlign = textAlign, lineHeight = lineHeight)

    /** a packed TextUnit: type in the high half (1 sp, 2 em), the value's bits low */
    private fun unit(packed: Long): TextUnit {
        val value = Float.fromBits(packed.toInt())
        return when (packed ushr 32) {
            1L -> TextUnit(value, TextUnitType.Sp)
            2L -> TextUnit(value, TextUnitType.Em)
            else -> TextUnit.Unspecified
        }
    }
}

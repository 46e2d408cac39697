/*
 * Draws Prism buttons on a Material3 Button, taking minimum size, shape, padding and text metrics
 * from a ZMButtonSize preset and colours from a ZMBasicButtonColors. Sizes the preset stores as
 * packed Longs are unpacked into Dp and sp here.
 */
package us.zoom.prism.compose.widgets.button

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

/**
 * Basic Prism button: a label in the given size preset, coloured by the given colour set (its
 * disabled colours apply when enabled is false). fontWeight replaces the preset's weight.
 */
@Composable
fun ZMPrismButton(
    modifier: Modifier = Modifier,
    size: ZMButtonSize,
    colors: ZMBasicButtonColors,
    onClick: () -> Unit,
    btnText: String,
    enabled: Boolean = true,
    fontWeight: FontWeight? = null,
) {
    // minSize holds width and height as the two halves of one Long
    val minSize = size.minSize
    // Width sits in the high 32 bits and height in the low 32, each as raw float bits: a minSize
    // of 0x42200000_42000000 gives a minimum of 40 dp wide by 32 dp high. defaultMinSize only
    // takes effect where the incoming constraints set no minimum of their own.
    Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(
            minWidth = Dp(Float.fromBits((minSize ushr 32).toInt())),
            minHeight = Dp(Float.fromBits(minSize.toInt()))
        ),
        enabled = enabled,
        shape = size.shape,
        colors = colors.colors(currentComposer, 0),
        contentPadding = size.padding,
    ) {
        // The label takes the Button's content colour, so the set's enabled or disabled content
        // colour reaches the text as well.
        Text(
            text = btnText,
            fontSize = spOf(size.fontSize),
            lineHeight = spOf(size.lineHeight),
            fontWeight = fontWeight ?: size.fontWeight,
        )
    }
}

/** The same button for callers that name the label `text`. */
@Composable
fun ZMPrismButton(
    modifier: Modifier = Modifier,
    size: ZMButtonSize,
    colors: ZMBasicButtonColors,
    onClick: () -> Unit,
    text: String,
) = ZMPrismButton(modifier = modifier, size = size, colors = colors, onClick = onClick, btnText = text)

/** An sp size kept as a packed Long: the value's bits in the low half. */
private fun spOf(packed: Long): TextUnit = TextUnit(Float.fromBits(packed.toInt()), TextUnitType.Sp)

// Stands in for the Material (M2) Compose library, which the registry does not serve: the theme's
// typography and Text as the billing label calls them. Both hand on to material3.
package androidx.compose.material

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

/** The M2 type scale: button is material3's label style. */
class Typography(val button: TextStyle)

object MaterialTheme {
    /**
     * button is material3's labelLarge, read from the material3 theme; in M2 it is its own style,
     * set through M2's MaterialTheme.
     */
    val typography: Typography
        @Composable
        @ReadOnlyComposable
        get() = Typography(androidx.compose.material3.MaterialTheme.typography.labelLarge)
}

@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    style: TextStyle = androidx.compose.material3.LocalTextStyle.current,
) = androidx.compose.material3.Text(
    text = text, modifier = modifier, color = color, fontSize = fontSize, fontWeight = fontWeight, textAlign = textAlign, style = style
)

/*
 * Draws a horizontal divider whose colour follows the Prism theme provided above it.
 */
package us.zoom.prism.compose.widgets.divider

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import us.zoom.prism.compose.theme.LocalZMPrismColors

/** A 1 dp line in the theme's border colour. */
@Composable
fun ZMPrismDivider(modifier: Modifier = Modifier) {
    // The modifier sets width and padding; thickness and colour cannot be changed by callers.
    HorizontalDivider(modifier = modifier, thickness = 1.dp, color = LocalZMPrismColors.current.borderColor)
}

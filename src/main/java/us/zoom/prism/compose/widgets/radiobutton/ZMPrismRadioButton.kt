/*
 * Wraps the Material3 radio button so its colours come from the Prism theme instead of the
 * Material colour scheme.
 */
package us.zoom.prism.compose.widgets.radiobutton

import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import us.zoom.prism.compose.theme.LocalZMPrismColors

/** A radio button in the theme's primary (selected) and neutral (unselected) colours. */
@Composable
fun ZMPrismRadioButton(selected: Boolean, onClick: () -> Unit) {
    val colors = LocalZMPrismColors.current
    // Selection is held by the caller: a click only calls onClick, and the dot moves once a new
    // selected value is passed in.
    RadioButton(
        selected = selected,
        onClick = onClick,
        colors = RadioButtonDefaults.colors(
            selectedColor = colors.primary,
            unselectedColor = colors.neutral_01,
            disabledSelectedColor = colors.onDisabled,
            disabledUnselectedColor = colors.onDisabled,
        )
    )
}

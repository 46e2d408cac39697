package us.zoom.prism.compose.widgets.menu

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import us.zoom.prism.compose.theme.ZMPrismFlavor
import us.zoom.prism.compose.theme.ZMPrismTheme

/**
 * The ZMMenu composable serves as a container designed to hold composables that represent options. These options are displayed in a column layout and are central to user interaction within the menu. This component is engineered to accept one or more instances of ZMMenuItem as its children, although it can support other composable elements as well, providing versatility in menu design.
 * @param modifier Used to apply layout adjustments, decorations, or behaviors to the menu component. This can include padding, alignment, weight, size constraints, or other layout modifications to fine-tune the component's appearance and placement on the screen. By default, the menu component does not have any modifications applied, but users can provide custom modifiers to tailor the menu's appearance to specific design requirements.
 * @param expanded Controls whether the menu is currently visible or hidden. When set to true, the menu is displayed on the screen; when false, it is hidden from view.
 * @param onDismissRequest A callback function to be called when the menu is requested to be dismissed, for example when the user interacts outside of the menu's area.
 * @param content The composable content to be displayed inside the menu, typically including menu items. This content is passed to the menu and is rendered according to the menu's layout and styling.
 */
@Composable
public fun ZMMenu(
    modifier: Modifier = Modifier,
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The dropdown menu takes its shape from the theme's extraSmall shape.
    MaterialTheme(
        shapes = MaterialTheme.shapes.copy(extraSmall = RoundedCornerShape(12.dp)),
    ) {
        // The shape override is scoped to this subtree, so only this menu gets the 12dp rounded
        // corners, while the rest of the app keeps its own shapes. Items passed in content are
        // laid out in a column.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismissRequest,
            modifier = modifier,
            content = content
        )
    }
}
/**
 * The ZMMenuItem composable renders a single option inside a ZMMenu.
 * @param variation Defines the visual and interactive appearance, including colors for the text and icons. Determines how the menu item is visually presented. By default, it's `ZMMenuItemVariations.Default`.
 * @param text The display text for the menu item. This text represents the label of the menu item and is shown to the user.
 * @param onClick Lambda function called when the menu item is clicked. This function should include the logic that defines the menu item's behavior upon user interaction.
 * @param leadingIcon An optional composable for displaying an icon on the left side of the menu item. This allows for the inclusion of an icon that represents the item's function or state. By default, it's `null`.
 * @param trailingIcon An optional composable for displaying an icon on the right side of the menu item. This can represent additional actions or information related to the menu item. By default, it's `null`.
 * @param enabled If true, the menu item is enabled and clickable; if false, the item is disabled and not clickable. Reflects the menu item's current availability. By default, it's `true`.
 */
@Composable
public fun ZMMenuItem(
    variation: ZMMenuItemVariations = ZMMenuItemVariations.Default,
    text: String,
    onClick: () -> Unit,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    enabled: Boolean = true,
) {
    // These constraints make each row at least 56dp high and each label at least 140dp wide, so
    // short labels do not shrink the menu. The padding is horizontal only: vertical space comes
    // from the minimum height, which holds one 24sp line. variation.colors is read here, during
    // composition, as its composable getter requires.
    DropdownMenuItem(
        text = {
            Text(
                text = text,
                modifier = Modifier.sizeIn(minWidth = 140.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
                lineHeight = 24.sp,
            )
        },
        onClick = onClick,
        modifier = Modifier.sizeIn(
            minHeight = 56.dp,
        ),
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        enabled = enabled,
        colors = variation.colors,
        contentPadding = PaddingValues(
            horizontal = 12.dp,
        )
    )
}
/**
 * A preview composable function for an example in the design system. It displays a menu with two menu items, demonstrating their appearance and functionality within the ZMPrismTheme. This preview helps in visualizing how the menu component will look and feel in a practical application context.
 */
@Preview
@Composable
internal fun PreviewMenu() {
    ZMPrismTheme(ZMPrismFlavor.LightFlavor) {
        // expanded is fixed to true so the menu shows in the preview without a click. The dismiss
        // callback does nothing, so the menu never closes here.
        ZMMenu(expanded = true, onDismissRequest = {}) {
            // Both items use the default variation and stay enabled, so the preview shows only the
            // enabled colors, never the disabled ones.
            ZMMenuItem(
                text = "Item 1",
                onClick = {},
                variation = ZMMenuItemVariations.Default,
            )
            ZMMenuItem(
                text = "Item 2",
                onClick = {},
                variation = ZMMenuItemVariations.Default,
            )
        }
    }
}

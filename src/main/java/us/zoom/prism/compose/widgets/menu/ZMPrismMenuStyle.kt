package us.zoom.prism.compose.widgets.menu

import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.MenuItemColors
import androidx.compose.runtime.Composable

import us.zoom.proguard.ZMPrismThemeProvider as PrismTheme

/**
 * Defines the visual and interactive styles that can be applied to menu items in the ZMMenuItem
 */
public sealed class ZMMenuItemVariations {
    /**
     * The color set for a menu item based on its interactive state.
     * A [MenuItemColors] object containing color specifications for the enabled and disabled states of the menu item.
     */
    public abstract val colors: MenuItemColors
        /**
         * The getter is composable so a variation can read theme values during composition. It can
         * only be read from composable code.
         */
        @Composable get

    /**
     * A variation of a menu item with default styling.
     * This object provides a set of default colors for text and icons based on the menu item's interactive state.
     */
    public object Default : ZMMenuItemVariations() {
        override val colors: MenuItemColors
            /**
             * The colors are rebuilt on every read, so they follow the current theme. Text and
             * both icons share one color when enabled and another when disabled, so icons always
             * match the label.
             */
            @Composable get() =
                MenuDefaults.itemColors(
                    // Colors for text, leading icon, and trailing icon when the menu item is enabled.
                    textColor = PrismTheme.colors.text_primary,
                    leadingIconColor = PrismTheme.colors.text_primary,
                    trailingIconColor = PrismTheme.colors.text_primary,
                    // Colors for text, leading icon, and trailing icon when the menu item is disabled.
                    disabledTextColor = PrismTheme.colors.neutral_01,
                    disabledLeadingIconColor = PrismTheme.colors.neutral_01,
                    disabledTrailingIconColor = PrismTheme.colors.neutral_01,
                )
    }

}

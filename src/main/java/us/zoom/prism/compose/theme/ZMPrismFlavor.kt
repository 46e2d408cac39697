/*
 * Chooses which color set a theme uses: light and dark return fixed palettes, while auto returns a
 * default-constructed set and is meant to be resolved to light or dark before its colors are read.
 */
package us.zoom.prism.compose.theme

import us.zoom.proguard.DarkThemeColors
import us.zoom.proguard.LightThemeColors
import us.zoom.proguard.ThemeColors

sealed class ZMPrismFlavor {
    abstract fun getColors(): ThemeColors

    object LightFlavor: ZMPrismFlavor() {
        override fun getColors(): ThemeColors {
            return LightThemeColors.colors()
        }
    }

    object DarkFlavor: ZMPrismFlavor() {
        override fun getColors(): ThemeColors {
            return DarkThemeColors.colors()
        }
    }
    object AutoFlavor: ZMPrismFlavor() {
        override fun getColors(): ThemeColors {
            return ThemeColors()
        }
    }

}

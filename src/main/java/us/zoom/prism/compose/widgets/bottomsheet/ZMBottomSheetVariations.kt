/*
 * Groups the colors a bottom sheet needs behind one sealed type, each read through a composable
 * getter from the theme provider's current colors. Because the getters are composable they can
 * only be read during composition, and the colors follow whichever theme is active at that point.
 */
package us.zoom.prism.compose.widgets.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import us.zoom.proguard.ZMPrismThemeProvider

sealed class ZMBottomSheetVariations {
    /**
     * The annotation targets the generated getter, which is what lets overrides call composable
     * code.
     */
    @get:Composable
    abstract val dragHandleColor: Color

    @get:Composable
    abstract val sheetContainerColor: Color

    @get:Composable
    abstract val topBarContentColor: Color

    @get:Composable
    abstract val containerColor: Color

    // default variation
    object Default: ZMBottomSheetVariations() {
        override val dragHandleColor: Color
            @Composable get() {
                return ZMPrismThemeProvider.colors.dragHandleColor()
            }

        /**
         * The sheet body and top bar use the surface and on-surface entries, the same pair
         * ZMPrismTheme copies into the Material scheme.
         */
        override val sheetContainerColor: Color
            @Composable get() {
                return ZMPrismThemeProvider.colors.surfaceColor()
            }

        override val topBarContentColor: Color
            @Composable get() {
                return ZMPrismThemeProvider.colors.onSurfaceColor()
            }

        override val containerColor: Color
            @Composable get() {
                return ZMPrismThemeProvider.colors.containerColor()
            }

    }

}

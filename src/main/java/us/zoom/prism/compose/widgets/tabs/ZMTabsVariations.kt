/*
 * Defines tab colour variants as a sealed class whose composable getters return the divider,
 * indicator, selected content and unselected content colours. The Default variant reads each
 * colour from ZMPrismThemeProvider on every access, so callers must read them during composition.
 */
package us.zoom.prism.compose.widgets.tabs

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import us.zoom.proguard.ZMPrismThemeProvider

sealed class ZMTabsVariations {
    object Default : ZMTabsVariations() {
        override val indicatorColor: Color
            @Composable
            get() {
                return ZMPrismThemeProvider.colors().tabsIndicatorColor()
            }

        override val dividerColor: Color
            @Composable
            get() {
                return ZMPrismThemeProvider.colors().tabsDividerColor()
            }

        override val selectedContentColor: Color
            @Composable
            get() {
                return ZMPrismThemeProvider.colors().tabsSelectedContentColor()
            }

        override val unselectedContentColor: Color
            @Composable
            get() {
                return ZMPrismThemeProvider.colors().tabsUnselectedContentColor()
            }
    }

    /**
     * A new variant must override all four of these composable getters, and it may call theme
     * lookups inside them.
     */
    @get:Composable
    abstract val dividerColor: Color

    @get:Composable
    abstract val indicatorColor: Color

    @get:Composable
    abstract val selectedContentColor: Color

    @get:Composable
    abstract val unselectedContentColor: Color
}

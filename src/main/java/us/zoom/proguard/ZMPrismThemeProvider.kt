/*
 * Gives three ways to read the colours from LocalZMPrismColors: a composable property, a
 * composable function, and an instance method for callers that pass a composer by hand. All three
 * return the value from the nearest enclosing provider.
 */
package us.zoom.proguard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ReadOnlyComposable
import us.zoom.prism.compose.theme.LocalZMPrismColors

/**
 * Reads the Prism colours of the nearest ZMPrismTheme (LocalZMPrismColors). Source Compose reads
 * `ZMPrismThemeProvider.colors` or `colors()`; the compiled callers hold an explicit composer and
 * read `ZMPrismThemeProvider.INSTANCE.colors(composer, changed)`.
 */
class ZMPrismThemeProvider private constructor() {

    /**
     * Reads the composition local through the given composer. The changed argument is accepted for
     * the call shape and ignored.
     */
    @OptIn(InternalComposeApi::class)
    @Suppress("UNUSED_PARAMETER")
    fun colors(composer: Composer, changed: Int): ThemeColors = composer.consume(LocalZMPrismColors)

    companion object {
        @JvmField
        val INSTANCE = ZMPrismThemeProvider()

        val colors: ThemeColors
            @Composable @ReadOnlyComposable get() = LocalZMPrismColors.current

        @Composable
        @ReadOnlyComposable
        fun colors(): ThemeColors = LocalZMPrismColors.current
    }
}

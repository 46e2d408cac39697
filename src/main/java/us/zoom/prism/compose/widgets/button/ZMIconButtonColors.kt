/*
 * Resolves Material3 IconButtonColors for two icon-button variants from ZMPrismThemeProvider
 * through r0_2.a.e. Filled takes its first color from the theme's iconFill, with onFillText
 * second. Icon passes n1_2.b.g() in both the first and third slots and moves iconFill to the
 * second. Each colors call wraps the theme reads in a keyed replaceable group and an optional
 * trace section, in that order, and needs a live composer.
 */
package us.zoom.prism.compose.widgets.button

import f1.n1_2

import androidx.compose.material3.IconButtonColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import k0.r0_2

import us.zoom.proguard.ZMPrismThemeProvider

/** Color variants for icon buttons, resolved from the current theme. */
sealed class ZMIconButtonColors {

    /**
     * Uses the same four-color pattern as the theme-filled basic and feature variants, with
     * iconFill as the fill.
     */
    object Filled : ZMIconButtonColors() {
        override fun colors(composer: Composer, changed: Int): IconButtonColors {
            composer.startReplaceableGroup(316033644)
            if (isTraceInProgress()) {
                traceEventStart(
                    316033644,
                    changed,
                    -1,
                    "us.zoom.prism.compose.widgets.button.ZMIconButtonVariations.Filled.<get-colors> (ZMPrismButtonStyle.kt:228)"
                )
            }
            // The arguments are iconFill, onFillText, disabledFill and disabledText, then the
            // composer, r0_2.b shl 12 and 0.
            val colors = r0_2.a.e(
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6).iconFill(),
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6).onFillText(),
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6)
                    .disabledFill(),
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6).disabledText(),
                composer,
                r0_2.b shl 12,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            composer.endReplaceableGroup()
            return colors
        }
    }

    object Icon : ZMIconButtonColors() {
        override fun colors(composer: Composer, changed: Int): IconButtonColors {
            composer.startReplaceableGroup(129856885)
            if (isTraceInProgress()) {
                traceEventStart(
                    129856885,
                    changed,
                    -1,
                    "us.zoom.prism.compose.widgets.button.ZMIconButtonVariations.Icon.<get-colors> (ZMPrismButtonStyle.kt:239)"
                )
            }
            // Here the flag word gains 0x186, as in the basic Tertiary variants that also pass
            // n1_2.b.g() twice; the disabled text still comes from disabledText.
            val colors = r0_2.a.e(
                n1_2.b.g(),
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6).iconFill(),
                n1_2.b.g(),
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6).disabledText(),
                composer,
                0x186 or (r0_2.b shl 12),
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            composer.endReplaceableGroup()
            return colors
        }
    }

    /**
     * changed is passed only to traceEventStart; the flag word given to r0_2.a.e is fixed per variant.
     */
    abstract fun colors(composer: Composer, changed: Int): IconButtonColors

}

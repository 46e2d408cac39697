/*
 * Resolves Material3 IconButtonColors and a separate label color for three feature-button
 * variants, Primary, Highlight and Danger, from ZMPrismThemeProvider. Each variant has two methods
 * of the same shape: open a replaceable group with its own key, optionally start a trace section,
 * read theme colors, end the trace, close the group and return. colors passes four theme colors
 * plus the composer and the flag word r0_2.b shl 12 to r0_2.a.e. labelColor returns one theme
 * color as a Long. Both need a live composer.
 */
package us.zoom.prism.compose.widgets.button

import androidx.compose.material3.IconButtonColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import k0.r0_2

import us.zoom.proguard.ZMPrismThemeProvider

/** Color variants for feature buttons, resolved from the current theme. */
sealed class ZMFeatureButtonColors {

    /**
     * Takes its fill from primaryFill with onFillText on top; the disabled state uses the shared
     * disabledFill and disabledText.
     */
    object Primary : ZMFeatureButtonColors() {
        override fun colors(composer: Composer, changed: Int): IconButtonColors {
            composer.startReplaceableGroup(-554303297)
            if (isTraceInProgress()) {
                traceEventStart(
                    -554303297,
                    changed,
                    -1,
                    "us.zoom.prism.compose.widgets.button.ZMFeatureButtonVariations.Primary.<get-colors> (ZMPrismButtonStyle.kt:331)"
                )
            }
            // All three variants pass the same flag word, r0_2.b shl 12, as
            // ZMIconButtonColors.Filled does; only the first theme color changes between them.
            val colors = r0_2.a.e(
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6).primaryFill(),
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

        override fun labelColor(composer: Composer, changed: Int): Long {
            // This key differs from the one in colors, so the two calls on the same object stay
            // distinct; it must match the key given to traceEventStart.
            composer.startReplaceableGroup(1465196391)
            if (isTraceInProgress()) {
                traceEventStart(1465196391, changed, -1, "us.zoom.prism.compose.widgets.button.ZMFeatureButtonVariations.Primary.<get-labelColor> (ZMPrismButtonStyle.kt:339)")
            }
            // Every variant's labelColor returns featureLabel, so the label color is the same for
            // Primary, Highlight and Danger; only the group key and the trace label differ.
            val labelColor = ZMPrismThemeProvider.INSTANCE.colors(composer, 6).featureLabel()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            composer.endReplaceableGroup()
            return labelColor
        }
    }

    /**
     * Same as Primary, except that the fill is highlightFill.
     */
    object Highlight : ZMFeatureButtonColors() {
        override fun colors(composer: Composer, changed: Int): IconButtonColors {
            composer.startReplaceableGroup(-1239979215)
            if (isTraceInProgress()) {
                traceEventStart(
                    -1239979215,
                    changed,
                    -1,
                    "us.zoom.prism.compose.widgets.button.ZMFeatureButtonVariations.Highlight.<get-colors> (ZMPrismButtonStyle.kt:317)"
                )
            }
            val colors = r0_2.a.e(
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6).highlightFill(),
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

        override fun labelColor(composer: Composer, changed: Int): Long {
            composer.startReplaceableGroup(-1825996839)
            if (isTraceInProgress()) {
                traceEventStart(-1825996839, changed, -1, "us.zoom.prism.compose.widgets.button.ZMFeatureButtonVariations.Highlight.<get-labelColor> (ZMPrismButtonStyle.kt:325)")
            }
            val labelColor = ZMPrismThemeProvider.INSTANCE.colors(composer, 6).featureLabel()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            composer.endReplaceableGroup()
            return labelColor
        }
    }

    /**
     * Same as Primary, except that the fill is dangerFill; like the other two variants, its
     * labelColor reads featureLabel.
     */
    object Danger : ZMFeatureButtonColors() {
        override fun colors(composer: Composer, changed: Int): IconButtonColors {
            composer.startReplaceableGroup(565081222)
            if (isTraceInProgress()) {
                traceEventStart(
                    565081222,
                    changed,
                    -1,
                    "us.zoom.prism.compose.widgets.button.ZMFeatureButtonVariations.Danger.<get-colors> (ZMPrismButtonStyle.kt:345)"
                )
            }
            val colors = r0_2.a.e(
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6).dangerFill(),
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

        override fun labelColor(composer: Composer, changed: Int): Long {
            composer.startReplaceableGroup(1461510366)
            if (isTraceInProgress()) {
                traceEventStart(1461510366, changed, -1, "us.zoom.prism.compose.widgets.button.ZMFeatureButtonVariations.Danger.<get-labelColor> (ZMPrismButtonStyle.kt:353)")
            }
            val labelColor = ZMPrismThemeProvider.INSTANCE.colors(composer, 6).featureLabel()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            composer.endReplaceableGroup()
            return labelColor
        }
    }

    /**
     * changed reaches only traceEventStart; the flag word given to r0_2.a.e is fixed for each
     * variant.
     */
    abstract fun colors(composer: Composer, changed: Int): IconButtonColors
    /**
     * Returns a single theme color as a Long rather than an IconButtonColors. It opens its own
     * replaceable group, so it can be called apart from colors.
     */
    abstract fun labelColor(composer: Composer, changed: Int): Long
}

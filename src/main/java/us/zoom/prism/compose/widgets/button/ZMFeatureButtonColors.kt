package us.zoom.prism.compose.widgets.button

import k0.q0_2
import k0.r0_2

import n0.l_2
import n0.o_2
import n0.*

import us.zoom.proguard.ZMPrismThemeProvider

/** Color variants for feature buttons, resolved from the current theme. */
sealed class ZMFeatureButtonColors {

    object Primary : ZMFeatureButtonColors() {
        override fun colors(composer: l_2, changed: Int): q0_2 {
            composer.G(-554303297)
            if (o_2.G()) {
                o_2.S(
                    -554303297,
                    changed,
                    -1,
                    "us.zoom.prism.compose.widgets.button.ZMFeatureButtonVariations.Primary.<get-colors> (ZMPrismButtonStyle.kt:331)"
                )
            }
            // Same argument order as the basic buttons: enabled fill, enabled text, disabled fill,
            // disabled text, with flag word r0_2.b shl 12.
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
            if (o_2.G()) {
                o_2.R()
            }
            composer.R()
            return colors
        }

        /**
         * All three variants return featureLabel, so the label color never follows the fill; only
         * the key and name string differ.
         */
        override fun labelColor(composer: l_2, changed: Int): Long {
            // changedName is a copy of changed and reaches only o_2.S.
            var changedName = changed
            val primaryName = "us.zoom.prism.compose.widgets.button.ZMFeatureButtonVariations.Primary.<get-labelColor> (ZMPrismButtonStyle.kt:339)"
            // This key differs from the one in colors, so the two calls on the same object stay
            // distinct; it must match the key given to o_2.S.
            composer.G(1465196391)
            if (o_2.G()) {
                o_2.S(1465196391, changedName, -1, primaryName)
            }
            val labelColor = ZMPrismThemeProvider.INSTANCE.colors(composer, 6).featureLabel()
            if (o_2.G()) {
                o_2.R()
            }
            composer.R()
            return labelColor
        }
    }

    object Highlight : ZMFeatureButtonColors() {
        override fun colors(composer: l_2, changed: Int): q0_2 {
            composer.G(-1239979215)
            if (o_2.G()) {
                o_2.S(
                    -1239979215,
                    changed,
                    -1,
                    "us.zoom.prism.compose.widgets.button.ZMFeatureButtonVariations.Highlight.<get-colors> (ZMPrismButtonStyle.kt:317)"
                )
            }
            // Differs from Primary only in the fill, highlightFill; text and the disabled pair are
            // the same.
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
            if (o_2.G()) {
                o_2.R()
            }
            composer.R()
            return colors
        }

        override fun labelColor(composer: l_2, changed: Int): Long {
            var changedName = changed
            val highlightName = "us.zoom.prism.compose.widgets.button.ZMFeatureButtonVariations.Highlight.<get-labelColor> (ZMPrismButtonStyle.kt:325)"
            composer.G(-1825996839)
            if (o_2.G()) {
                o_2.S(-1825996839, changedName, -1, highlightName)
            }
            val labelColor = ZMPrismThemeProvider.INSTANCE.colors(composer, 6).featureLabel()
            if (o_2.G()) {
                o_2.R()
            }
            composer.R()
            return labelColor
        }
    }

    object Danger : ZMFeatureButtonColors() {
        override fun colors(composer: l_2, changed: Int): q0_2 {
            composer.G(565081222)
            if (o_2.G()) {
                o_2.S(
                    565081222,
                    changed,
                    -1,
                    "us.zoom.prism.compose.widgets.button.ZMFeatureButtonVariations.Danger.<get-colors> (ZMPrismButtonStyle.kt:345)"
                )
            }
            // Differs from Primary only in the fill, dangerFill.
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
            if (o_2.G()) {
                o_2.R()
            }
            composer.R()
            return colors
        }

        override fun labelColor(composer: l_2, changed: Int): Long {
            var changedName = changed
            val dangerName = "us.zoom.prism.compose.widgets.button.ZMFeatureButtonVariations.Danger.<get-labelColor> (ZMPrismButtonStyle.kt:353)"
            composer.G(1461510366)
            if (o_2.G()) {
                o_2.S(1461510366, changedName, -1, dangerName)
            }
            val labelColor = ZMPrismThemeProvider.INSTANCE.colors(composer, 6).featureLabel()
            if (o_2.G()) {
                o_2.R()
            }
            composer.R()
            return labelColor
        }
    }

    abstract fun colors(composer: l_2, changed: Int): q0_2
    /**
     * Returns a single color as Long, not a set, so it has no disabled variant.
     */
    abstract fun labelColor(composer: l_2, changed: Int): Long
}

/*
 * Resolves the Material3 ButtonColors for six basic-button variants from the theme held by
 * ZMPrismThemeProvider. Each variant is a singleton object with one colors method. That method
 * opens a keyed replaceable group on the given Composer and starts a trace section when tracing is
 * on. It then reads four theme colors and passes them, with the composer and a fixed flag word, to
 * r_2.a.b, before closing the trace and the group and returning the result. Every read goes
 * through the composer, so callers must be inside composition, and the start and end calls must
 * stay balanced in the order shown.
 */
package us.zoom.prism.compose.widgets.button

import f1.n1_2

import androidx.compose.material3.ButtonColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import k0.r_2

import us.zoom.proguard.ZMPrismThemeProvider

/** Color variants for basic buttons, resolved from the current theme. */
sealed class ZMBasicButtonColors {

    /**
     * Takes its fill from the theme's primaryFill and its text from onFillText. For the disabled
     * state it uses the shared disabledFill and disabledText, as do Secondary, DestructivePrimary
     * and DestructiveSecondary.
     */
    object Primary : ZMBasicButtonColors() {
        override fun colors(composer: Composer, changed: Int): ButtonColors {
            // This key is passed again to traceEventStart below and must match it; each variant uses its own
            // key.
            composer.startReplaceableGroup(-526420432)
            // traceEventStart and traceEventEnd are both gated by isTraceInProgress(), so they are
            // entered and left as a pair around the color lookup.
            if (isTraceInProgress()) {
                traceEventStart(
                    -526420432,
                    changed,
                    -1,
                    "us.zoom.prism.compose.widgets.button.ZMBasicButtonVariations.Primary.<get-colors> (ZMPrismButtonStyle.kt:102)"
                )
            }
            // ZMPrismThemeProvider.INSTANCE.colors is called once per argument, so each call does
            // four theme lookups. The arguments are primaryFill, onFillText, disabledFill and
            // disabledText, followed by the composer, the flag word r_2.o shl 12 and 0.
            val colors = r_2.a.b(
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6).primaryFill(),
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6).onFillText(),
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6)
                    .disabledFill(),
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6).disabledText(),
                composer,
                r_2.o shl 12,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            // Closes the group opened by startReplaceableGroup above; it runs after the colors are built, and
            // the method has no other exit.
            composer.endReplaceableGroup()
            // The object holds no field, so the result depends only on the theme read through
            // composer during this call.
            return colors
        }
    }

    /**
     * Follows the same path as Primary, but the first two colors are secondaryFill and
     * secondaryText; only the group key, the trace label and those two reads differ.
     */
    object Secondary : ZMBasicButtonColors() {
        override fun colors(composer: Composer, changed: Int): ButtonColors {
            composer.startReplaceableGroup(1152376738)
            if (isTraceInProgress()) {
                traceEventStart(
                    1152376738,
                    changed,
                    -1,
                    "us.zoom.prism.compose.widgets.button.ZMBasicButtonVariations.Secondary.<get-colors> (ZMPrismButtonStyle.kt:113)"
                )
            }
            val colors = r_2.a.b(
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6).secondaryFill(),
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6).secondaryText(),
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6)
                    .disabledFill(),
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6).disabledText(),
                composer,
                r_2.o shl 12,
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
     * Unlike the theme-filled variants, Tertiary takes its first and third colors from n1_2.b.g()
     * rather than the theme, so only its two text colors follow the theme.
     */
    object Tertiary : ZMBasicButtonColors() {
        override fun colors(composer: Composer, changed: Int): ButtonColors {
            composer.startReplaceableGroup(-783694828)
            if (isTraceInProgress()) {
                traceEventStart(
                    -783694828,
                    changed,
                    -1,
                    "us.zoom.prism.compose.widgets.button.ZMBasicButtonVariations.Tertiary.<get-colors> (ZMPrismButtonStyle.kt:124)"
                )
            }
            // The flag word here is 0x186 or'ed into r_2.o shl 12, while the theme-filled variants
            // pass r_2.o shl 12 alone. DestructiveTertiary and ZMIconButtonColors.Icon also pass
            // n1_2.b.g() twice and use the same extra bits.
            val colors = r_2.a.b(
                n1_2.b.g(),
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6).secondaryText(),
                n1_2.b.g(),
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6).disabledText(),
                composer,
                0x186 or (r_2.o shl 12),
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
     * The destructive counterpart of Primary: it puts onFillText on destructiveFill and keeps the
     * shared disabled colors.
     */
    object DestructivePrimary : ZMBasicButtonColors() {
        override fun colors(composer: Composer, changed: Int): ButtonColors {
            composer.startReplaceableGroup(325699042)
            if (isTraceInProgress()) {
                traceEventStart(
                    325699042,
                    changed,
                    -1,
                    "us.zoom.prism.compose.widgets.button.ZMBasicButtonVariations.DestructivePrimary.<get-colors> (ZMPrismButtonStyle.kt:135)"
                )
            }
            val colors = r_2.a.b(
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6).destructiveFill(),
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6).onFillText(),
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6)
                    .disabledFill(),
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6).disabledText(),
                composer,
                r_2.o shl 12,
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
     * Keeps Secondary's secondaryFill but switches the text to destructiveText.
     */
    object DestructiveSecondary : ZMBasicButtonColors() {
        override fun colors(composer: Composer, changed: Int): ButtonColors {
            composer.startReplaceableGroup(-299562284)
            if (isTraceInProgress()) {
                traceEventStart(
                    -299562284,
                    changed,
                    -1,
                    "us.zoom.prism.compose.widgets.button.ZMBasicButtonVariations.DestructiveSecondary.<get-colors> (ZMPrismButtonStyle.kt:146)"
                )
            }
            val colors = r_2.a.b(
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6).secondaryFill(),
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6).destructiveText(),
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6)
                    .disabledFill(),
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6).disabledText(),
                composer,
                r_2.o shl 12,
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
     * Mirrors Tertiary, with destructiveText in place of secondaryText; its disabled text is still
     * disabledText.
     */
    object DestructiveTertiary : ZMBasicButtonColors() {
        override fun colors(composer: Composer, changed: Int): ButtonColors {
            composer.startReplaceableGroup(-137794910)
            if (isTraceInProgress()) {
                traceEventStart(
                    -137794910,
                    changed,
                    -1,
                    "us.zoom.prism.compose.widgets.button.ZMBasicButtonVariations.DestructiveTertiary.<get-colors> (ZMPrismButtonStyle.kt:157)"
                )
            }
            val colors = r_2.a.b(
                n1_2.b.g(),
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6).destructiveText(),
                n1_2.b.g(),
                ZMPrismThemeProvider.INSTANCE.colors(composer, 6).disabledText(),
                composer,
                0x186 or (r_2.o shl 12),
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
     * Reads the theme through composer, so it can only be called with one at hand; changed only
     * reaches traceEventStart.
     */
    abstract fun colors(composer: Composer, changed: Int): ButtonColors

}

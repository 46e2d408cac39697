/*
 * Each dialog variation turns the current Prism theme into a small colour holder for its dialog;
 * Default is the only variation, and colors() must be called during composition because it reads a
 * composition local.
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import us.zoom.prism.compose.theme.LocalZMPrismColors

/** Colours of [ZMAlertDialog], read from the Prism theme where the dialog is composed. */
sealed class ZMAlertDialogVariation {
    class Colors(val containerColor: Color, val titleColor: Color, val textColor: Color)

    object Default : ZMAlertDialogVariation() {
        @Composable
        override fun colors(): Colors {
            // Reading the local here makes the calling composition recompose with new colours when
            // the provided theme changes.
            val theme = LocalZMPrismColors.current
            return Colors(theme.surface, theme.text_primary, theme.textColor)
        }
    }

    @Composable
    abstract fun colors(): Colors
}

/** Colours of [ZMFullScreenDialog], read from the Prism theme where the dialog is composed. */
sealed class ZMFullScreenDialogVariation {
    class Colors(
        val backgroundColor: Color,
        val headerBackgroundColor: Color,
        val iconColor: Color,
        val titleColor: Color
    )

    object Default : ZMFullScreenDialogVariation() {
        @Composable
        override fun colors(): Colors {
            val theme = LocalZMPrismColors.current
            // Background, header background, icon, then title: the order must match the Colors
            // constructor.
            return Colors(theme.background, theme.surface, theme.onSurface, theme.text_primary)
        }
    }

    @Composable
    abstract fun colors(): Colors
}

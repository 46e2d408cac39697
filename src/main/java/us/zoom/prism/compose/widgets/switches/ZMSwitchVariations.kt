/*
 * Supplies switch colour sets for Material 3 Compose switches through a sealed class in which each
 * variant exposes a composable colors getter. The only variant, Default, builds a SwitchColors
 * from tokens read through ZMPrismThemeProvider.colors() each time it is read, so the result
 * follows the theme in effect at that point of composition. Callers must read colors inside a
 * composable, because the abstract getter is marked @Composable.
 */
package us.zoom.prism.compose.widgets.switches

import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable

import us.zoom.proguard.ZMPrismThemeProvider

sealed class ZMSwitchVariations {
    object Default : ZMSwitchVariations() {
        override val colors: SwitchColors
            @Composable
            get() {
                // Only a few tokens feed the slots. The checked border matches the checked track.
                // The unchecked thumb, the unchecked border and the checked icon share one token.
                // The unchecked icon matches the unchecked track. The disabled slots alternate
                // between the disabled thumb and disabled track tokens: for example, the disabled
                // checked track takes the disabled track token, while the disabled unchecked track
                // takes the disabled thumb token.
                return SwitchDefaults.colors(
                    checkedThumbColor = ZMPrismThemeProvider.colors()
                        .switchCheckedThumbColor(),
                    checkedTrackColor = ZMPrismThemeProvider.colors()
                        .switchCheckedTrackColor(),
                    checkedBorderColor = ZMPrismThemeProvider.colors()
                        .switchCheckedTrackColor(),
                    checkedIconColor = ZMPrismThemeProvider.colors()
                        .switchCheckedIconColor(),
                    uncheckedThumbColor = ZMPrismThemeProvider.colors()
                        .switchCheckedIconColor(),
                    uncheckedTrackColor = ZMPrismThemeProvider.colors()
                        .switchUncheckedTrackColor(),
                    uncheckedBorderColor = ZMPrismThemeProvider.colors()
                        .switchCheckedIconColor(),
                    uncheckedIconColor = ZMPrismThemeProvider.colors()
                        .switchUncheckedTrackColor(),
                    disabledCheckedThumbColor = ZMPrismThemeProvider.colors()
                        .switchDisabledThumbColor(),
                    disabledCheckedTrackColor = ZMPrismThemeProvider.colors()
                        .switchDisabledTrackColor(),
                    disabledCheckedBorderColor = ZMPrismThemeProvider.colors()
                        .switchDisabledTrackColor(),
                    disabledCheckedIconColor = ZMPrismThemeProvider.colors()
                        .switchDisabledTrackColor(),
                    disabledUncheckedThumbColor = ZMPrismThemeProvider.colors()
                        .switchDisabledTrackColor(),
                    disabledUncheckedTrackColor = ZMPrismThemeProvider.colors()
                        .switchDisabledThumbColor(),
                    disabledUncheckedBorderColor = ZMPrismThemeProvider.colors()
                        .switchDisabledTrackColor(),
                    disabledUncheckedIconColor = ZMPrismThemeProvider.colors()
                        .switchDisabledThumbColor())
            }
    }

    /**
     * Every variant overrides this getter, and the annotation lets those overrides call composable
     * theme lookups.
     */
    @get:Composable
    abstract val colors: SwitchColors
}

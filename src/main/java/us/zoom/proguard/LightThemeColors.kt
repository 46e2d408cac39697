/*
 * Returns ThemeColors with every default, which is the light palette.
 */
package us.zoom.proguard

/** The light Prism palette. */
object LightThemeColors {
    @JvmStatic
    fun colors(): ThemeColors = ThemeColors()
}

/*
 * Builds the dark palette as a ThemeColors and overrides every slot named below. Any ThemeColors
 * slot not named keeps its default value, and those defaults are the light palette that
 * LightThemeColors returns.
 */
package us.zoom.proguard

import androidx.compose.ui.graphics.Color

/** The dark Prism palette. */
object DarkThemeColors {
    /**
     * Each call builds a fresh ThemeColors object; nothing is cached between calls.
     */
    @JvmStatic
    fun colors(): ThemeColors = ThemeColors(
        background = Color(0xFF131619),
        textColor = Color(0xFFF7F9FA),
        borderColor = Color(0xFF3A3F45),
        text_primary = Color(0xFFF7F9FA),
        neutral_01 = Color(0xFFA3A8AE),
        surface = Color(0xFF1F2328),
        onSurface = Color(0xFFF7F9FA),
        container = Color(0xFF23272C),
        primary = Color(0xFF4D8BFF),
        onFill = Color(0xFFFFFFFF),
        secondary = Color(0xFF2E3338),
        onSecondary = Color(0xFFF7F9FA),
        destructive = Color(0xFFFF5C5C),
        highlight = Color(0xFF3D9BFF),
        danger = Color(0xFFF2B8B5),
        disabled = Color(0xFF2A2E33),
        onDisabled = Color(0xFF5F656C),
        dragHandle = Color(0xFF5F656C),
    )
}

/*
 * Holds one immutable set of colour tokens, with the defaults as one flavour, and exposes them
 * through named getters. The switch and tab getters map component parts onto shared tokens. The
 * Long getters give the same tokens as packed bits for callers that take raw colour values.
 */
package us.zoom.proguard

import androidx.compose.ui.graphics.Color

/**
 * The Prism colour tokens of one flavour. ZMPrismTheme hands them down through LocalZMPrismColors.
 * The button tokens are read by the compiled button colour sets, which take a colour as its packed
 * Long; all other tokens are Colors.
 */
class ThemeColors(
    val background: Color = Color(0xFFFFFFFF),
    val textColor: Color = Color(0xFF131619),
    val borderColor: Color = Color(0xFFDFE3E8),
    val text_primary: Color = Color(0xFF131619),
    val neutral_01: Color = Color(0xFF6E7680),
    val surface: Color = Color(0xFFFFFFFF),
    val onSurface: Color = Color(0xFF131619),
    val container: Color = Color(0xFFF7F9FA),
    val primary: Color = Color(0xFF0B5CFF),
    val onFill: Color = Color(0xFFFFFFFF),
    val secondary: Color = Color(0xFFEDEFF2),
    val onSecondary: Color = Color(0xFF131619),
    val destructive: Color = Color(0xFFDE2828),
    val highlight: Color = Color(0xFF0E72ED),
    val danger: Color = Color(0xFFB3261E),
    val disabled: Color = Color(0xFFE8EAED),
    val onDisabled: Color = Color(0xFFA3A8AE),
    val dragHandle: Color = Color(0xFFC4C8CD),
) {
    /**
     * N1 is neutral_01 under its short name.
     */
    fun N1(): Color = neutral_01
    fun backgroundColor(): Color = background
    fun surfaceColor(): Color = surface
    fun onSurfaceColor(): Color = onSurface
    fun containerColor(): Color = container
    fun dragHandleColor(): Color = dragHandle

    /**
     * The switch and tab parts reuse shared tokens. Changing primary therefore also recolours the
     * checked track, the tab indicator and the selected tab content.
     */
    fun switchCheckedThumbColor(): Color = onFill
    fun switchCheckedTrackColor(): Color = primary
    fun switchCheckedIconColor(): Color = neutral_01
    fun switchUncheckedTrackColor(): Color = secondary
    fun switchDisabledThumbColor(): Color = onDisabled
    fun switchDisabledTrackColor(): Color = disabled

    fun tabsIndicatorColor(): Color = primary
    fun tabsDividerColor(): Color = borderColor
    fun tabsSelectedContentColor(): Color = primary
    fun tabsUnselectedContentColor(): Color = neutral_01

    fun primaryFill(): Long = primary.packed()
    fun onFillText(): Long = onFill.packed()
    fun disabledFill(): Long = disabled.packed()
    fun disabledText(): Long = onDisabled.packed()
    fun secondaryFill(): Long = secondary.packed()
    fun secondaryText(): Long = onSecondary.packed()
    fun destructiveFill(): Long = destructive.packed()
    fun destructiveText(): Long = destructive.packed()
    fun featureLabel(): Long = textColor.packed()
    fun highlightFill(): Long = highlight.packed()
    fun dangerFill(): Long = danger.packed()
    fun iconFill(): Long = primary.packed()

    /**
     * Reinterprets the Color's packed ULong bits as a Long without changing them, so
     * Color(x.toULong()) gives back the same colour.
     */
    private fun Color.packed(): Long = value.toLong()
}

/*
 * Holds two fixed dimension presets, Large and Medium, each exposed as a singleton object whose
 * getters give text metrics, a corner shape, a size pair, an icon size pair and a border width.
 * Every property is a getter, so values are computed on each read rather than stored.
 */
package us.zoom.prism.compose.widgets.button

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import m2.i_2
import m2.w_2

/** Dimension presets for buttons with an icon and a label. */
sealed class ZMButtonDimensions {

    /**
     * Large and Medium share font size 12, line height 16, Bold weight and border width 8. They
     * differ only in corner radius (16 against 11), size (26 against 24) and iconSize (52 against
     * 44).
     */
    object Large : ZMButtonDimensions() {
        override val fontSize: Long
            get() = w_2.e(12)
        override val lineHeight: Long
            get() = w_2.e(16)
        /**
         * Uses Bold, not the SemiBold used by ZMButtonSize.
         */
        override val fontWeight: FontWeight
            get() = FontWeight.Bold
        /**
         * This is a getter, not a stored value, so each read builds a new RoundedCornerShape.
         */
        override val shape: Shape
            get() = RoundedCornerShape(16.dp)
        /**
         * Both arguments are equal, so size and iconSize are square. In Large, iconSize is exactly
         * twice size (26 to 52), while in Medium it is not (24 to 44).
         */
        override val size: Long
            get() = i_2.b(m2.h_2.j(26.0f), m2.h_2.j(26.0f))
        override val iconSize: Long
            get() = i_2.b(m2.h_2.j(52.0f), m2.h_2.j(52.0f))
        override val borderWidth: Float
            get() = m2.h_2.j(8.0f)
    }

    object Medium : ZMButtonDimensions() {
        override val fontSize: Long
            get() = w_2.e(12)
        override val lineHeight: Long
            get() = w_2.e(16)
        override val fontWeight: FontWeight
            get() = FontWeight.Bold
        override val shape: Shape
            get() = RoundedCornerShape(11.dp)
        override val size: Long
            get() = i_2.b(m2.h_2.j(24.0f), m2.h_2.j(24.0f))
        override val iconSize: Long
            get() = i_2.b(m2.h_2.j(44.0f), m2.h_2.j(44.0f))
        override val borderWidth: Float
            get() = m2.h_2.j(8.0f)
    }

    abstract val fontSize: Long
    abstract val lineHeight: Long
    abstract val fontWeight: FontWeight
    abstract val shape: Shape
    abstract val size: Long
    abstract val iconSize: Long
    abstract val borderWidth: Float
}

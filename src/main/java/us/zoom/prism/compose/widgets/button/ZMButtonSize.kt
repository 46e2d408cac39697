/*
 * Defines three size presets for basic buttons, Large, Medium and Small, as singleton objects
 * whose getters expose text metrics, a corner shape, a square minimum size and padding. Each step
 * down shrinks the corner radius (12, 10, 8), minSize (48, 40, 32) and horizontal padding (24, 16,
 * 12), while the font weight stays SemiBold in all three.
 */
package us.zoom.prism.compose.widgets.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import m2.i_2
import m2.w_2

/** Size presets for basic buttons. */
sealed class ZMButtonSize {

    object Large : ZMButtonSize() {
        override val fontSize: Long
            get() = w_2.e(16)
        override val lineHeight: Long
            get() = w_2.e(24)
        override val fontWeight: FontWeight
            get() = FontWeight.SemiBold
        override val shape: Shape
            get() = RoundedCornerShape(12.dp)
        /**
         * Both arguments are equal, so the minimum size is square. The values 48, 40 and 32 match
         * ZMIconButtonSize's iconSize for the preset of the same name.
         */
        override val minSize: Long
            get() = i_2.b(m2.h_2.j(48.0f), m2.h_2.j(48.0f))
        /**
         * Vertical padding is zero in every preset, and each read of this getter builds a new
         * PaddingValues.
         */
        override val padding: PaddingValues
            get() = PaddingValues(horizontal = 24.dp, vertical = 0.dp)
    }

    /**
     * Medium and Small share font size 14 and line height 20; only their shape, minSize and
     * padding tell them apart.
     */
    object Medium : ZMButtonSize() {
        override val fontSize: Long
            get() = w_2.e(14)
        override val lineHeight: Long
            get() = w_2.e(20)
        override val fontWeight: FontWeight
            get() = FontWeight.SemiBold
        override val shape: Shape
            get() = RoundedCornerShape(10.dp)
        override val minSize: Long
            get() = i_2.b(m2.h_2.j(40.0f), m2.h_2.j(40.0f))
        override val padding: PaddingValues
            get() = PaddingValues(horizontal = 16.dp, vertical = 0.dp)
    }

    /**
     * Small's 8 corner radius matches ZMIconButtonSize.Small's cornerShape, just as Large's 12 and
     * Medium's 10 match their counterparts.
     */
    object Small : ZMButtonSize() {
        override val fontSize: Long
            get() = w_2.e(14)
        override val lineHeight: Long
            get() = w_2.e(20)
        override val fontWeight: FontWeight
            get() = FontWeight.SemiBold
        override val shape: Shape
            get() = RoundedCornerShape(8.dp)
        override val minSize: Long
            get() = i_2.b(m2.h_2.j(32.0f), m2.h_2.j(32.0f))
        override val padding: PaddingValues
            get() = PaddingValues(horizontal = 12.dp, vertical = 0.dp)
    }

    abstract val fontSize: Long
    abstract val lineHeight: Long
    abstract val fontWeight: FontWeight
    abstract val shape: Shape
    abstract val minSize: Long
    abstract val padding: PaddingValues

}

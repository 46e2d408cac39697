/*
 * Gives three square size presets for icon buttons, Large, Medium and Small, each with a size
 * pair, a corner shape and an icon size pair read through getters. In every preset iconSize is
 * twice size: 24 to 48, 20 to 40, and 16 to 32.
 */
package us.zoom.prism.compose.widgets.button

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

import m2.i_2

/** Size presets for icon buttons. */
sealed class ZMIconButtonSize {

    object Large : ZMIconButtonSize() {
        override val size: Long
            get() = i_2.b(m2.h_2.j(24.0f), m2.h_2.j(24.0f))
        /**
         * The corner radius steps through 12, 10 and 8 across the presets, and each read of
         * cornerShape builds a new RoundedCornerShape.
         */
        override val cornerShape: Shape
            get() = RoundedCornerShape(12.dp)
        override val iconSize: Long
            get() = i_2.b(m2.h_2.j(48.0f), m2.h_2.j(48.0f))
    }

    object Medium : ZMIconButtonSize() {
        override val size: Long
            get() = i_2.b(m2.h_2.j(20.0f), m2.h_2.j(20.0f))
        override val cornerShape: Shape
            get() = RoundedCornerShape(10.dp)
        override val iconSize: Long
            get() = i_2.b(m2.h_2.j(40.0f), m2.h_2.j(40.0f))
    }

    object Small : ZMIconButtonSize() {
        override val size: Long
            get() = i_2.b(m2.h_2.j(16.0f), m2.h_2.j(16.0f))
        override val cornerShape: Shape
            get() = RoundedCornerShape(8.dp)
        override val iconSize: Long
            get() = i_2.b(m2.h_2.j(32.0f), m2.h_2.j(32.0f))
    }

    abstract val size: Long
    abstract val cornerShape: Shape
    abstract val iconSize: Long

}

package us.zoom.prism.compose.widgets.button

import c0.g_2

import f1.u2_2

import m2.i_2

/** Size presets for icon buttons. */
sealed class ZMIconButtonSize {

    /**
     * In every preset size is half of iconSize and the corner radius half of size: 24, 48, 12
     * here; 20, 40, 10 in Medium; 16, 32, 8 in Small.
     */
    object Large : ZMIconButtonSize() {
        override val size: Long
            get() = i_2.b(m2.h_2.j(24.0f), m2.h_2.j(24.0f))
        override val cornerShape: u2_2
            get() = g_2.c(m2.h_2.j(12.0f))
        override val iconSize: Long
            get() = i_2.b(m2.h_2.j(48.0f), m2.h_2.j(48.0f))
    }

    object Medium : ZMIconButtonSize() {
        override val size: Long
            get() = i_2.b(m2.h_2.j(20.0f), m2.h_2.j(20.0f))
        override val cornerShape: u2_2
            get() = g_2.c(m2.h_2.j(10.0f))
        override val iconSize: Long
            get() = i_2.b(m2.h_2.j(40.0f), m2.h_2.j(40.0f))
    }

    object Small : ZMIconButtonSize() {
        override val size: Long
            get() = i_2.b(m2.h_2.j(16.0f), m2.h_2.j(16.0f))
        override val cornerShape: u2_2
            get() = g_2.c(m2.h_2.j(8.0f))
        override val iconSize: Long
            get() = i_2.b(m2.h_2.j(32.0f), m2.h_2.j(32.0f))
    }

    abstract val size: Long
    abstract val cornerShape: u2_2
    abstract val iconSize: Long

}

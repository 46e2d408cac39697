package us.zoom.prism.compose.widgets.button

import androidx.compose.foundation.layout.l_2
import c0.g_2
import f1.u2_2
import f2.p_2
import f2.*
import m2.i_2
import m2.w_2
import w.x_2

/** Size presets for basic buttons. */
sealed class ZMButtonSize {

    /**
     * In every preset the corner radius is a quarter of the minimum size: 12 of 48 here, 10 of 40
     * in Medium, 8 of 32 in Small.
     */
    object Large : ZMButtonSize() {
        override val fontSize: Long
            get() = w_2.e(16)
        override val lineHeight: Long
            get() = w_2.e(24)
        override val fontWeight: p_2
            get() = p_2.A.f()
        override val shape: u2_2
            get() = g_2.c(m2.h_2.j(12.0f))
        override val minSize: Long
            get() = i_2.b(m2.h_2.j(48.0f), m2.h_2.j(48.0f))
        override val padding: x_2
            get() = l_2.b(m2.h_2.j(24.0f), m2.h_2.j(0.0f))
    }

    /**
     * Medium and Small share the 14 and 20 text metrics and the same weight; they differ only in
     * shape, minimum size and padding.
     */
    object Medium : ZMButtonSize() {
        override val fontSize: Long
            get() = w_2.e(14)
        override val lineHeight: Long
            get() = w_2.e(20)
        override val fontWeight: p_2
            get() = p_2.A.f()
        override val shape: u2_2
            get() = g_2.c(m2.h_2.j(10.0f))
        override val minSize: Long
            get() = i_2.b(m2.h_2.j(40.0f), m2.h_2.j(40.0f))
        override val padding: x_2
            get() = l_2.b(m2.h_2.j(16.0f), m2.h_2.j(0.0f))
    }

    object Small : ZMButtonSize() {
        override val fontSize: Long
            get() = w_2.e(14)
        override val lineHeight: Long
            get() = w_2.e(20)
        override val fontWeight: p_2
            get() = p_2.A.f()
        override val shape: u2_2
            get() = g_2.c(m2.h_2.j(8.0f))
        override val minSize: Long
            get() = i_2.b(m2.h_2.j(32.0f), m2.h_2.j(32.0f))
        override val padding: x_2
            get() = l_2.b(m2.h_2.j(12.0f), m2.h_2.j(0.0f))
    }

    /**
     * Each override is a getter, so every read builds a new value rather than returning a stored
     * one.
     */
    abstract val fontSize: Long
    abstract val lineHeight: Long
    abstract val fontWeight: p_2
    abstract val shape: u2_2
    abstract val minSize: Long
    /**
     * The second padding value is 0 in every preset; only the first shrinks with size: 24, 16, 12.
     */
    abstract val padding: x_2

}

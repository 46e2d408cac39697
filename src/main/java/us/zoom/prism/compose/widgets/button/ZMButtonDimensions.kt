package us.zoom.prism.compose.widgets.button

import c0.g_2

import f1.u2_2

import f2.p_2
import f2.*

import m2.i_2
import m2.w_2

/** Dimension presets for buttons with an icon and a label. */
sealed class ZMButtonDimensions {

    /**
     * Large and Medium share the 12 and 16 text metrics, the weight and the 8 border width; they
     * differ in shape 16 vs 11, size 26 vs 24 and iconSize 52 vs 44.
     */
    object Large : ZMButtonDimensions() {
        override val fontSize: Long
            get() = w_2.e(12)
        override val lineHeight: Long
            get() = w_2.e(16)
        /**
         * Uses p_2.A.d(), not the p_2.A.f() used by ZMButtonSize.
         */
        override val fontWeight: p_2
            get() = p_2.A.d()
        override val shape: u2_2
            get() = g_2.c(m2.h_2.j(16.0f))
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
        override val fontWeight: p_2
            get() = p_2.A.d()
        override val shape: u2_2
            get() = g_2.c(m2.h_2.j(11.0f))
        override val size: Long
            get() = i_2.b(m2.h_2.j(24.0f), m2.h_2.j(24.0f))
        override val iconSize: Long
            get() = i_2.b(m2.h_2.j(44.0f), m2.h_2.j(44.0f))
        override val borderWidth: Float
            get() = m2.h_2.j(8.0f)
    }

    abstract val fontSize: Long
    abstract val lineHeight: Long
    abstract val fontWeight: p_2
    abstract val shape: u2_2
    abstract val size: Long
    abstract val iconSize: Long
    abstract val borderWidth: Float
}

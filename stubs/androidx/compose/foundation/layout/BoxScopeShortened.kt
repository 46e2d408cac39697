// Stands in for androidx.compose.foundation.layout.BoxScopeInstance under its shortened (R8) name
// d_2; hands on to the real (internal) instance.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.layout

/** BoxScopeInstance */
object d_2 {
    val a: d_2 get() = this

    /** align */
    fun c(modifier: androidx.compose.ui.Modifier, alignment: androidx.compose.ui.Alignment) =
        with(BoxScopeInstance) { modifier.align(alignment) }
}

// Stands in for androidx.compose.ui.text.style.TextAlign under its shortened (R8) name l2.i_2.
package l2

import androidx.compose.ui.text.style.TextAlign

object i_2 {
    /** TextAlign.Companion */
    val b: i_2 get() = this

    /** TextAlign.Center */
    fun a(): TextAlign = TextAlign.Center

    /** box-impl */
    fun h(align: TextAlign): TextAlign = align
}

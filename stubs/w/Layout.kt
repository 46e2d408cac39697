// Stands in for androidx.compose.foundation.layout types under shortened (R8) names: w.x_2 = PaddingValues,
// w.b_2 = Arrangement.
package w

import androidx.compose.foundation.layout.PaddingValues

typealias x_2 = PaddingValues

/** Arrangement */
object b_2 {
    val a: b_2 get() = this

    fun b(): androidx.compose.foundation.layout.Arrangement.HorizontalOrVertical =
        androidx.compose.foundation.layout.Arrangement.Center

    fun f(): androidx.compose.foundation.layout.Arrangement.Vertical = androidx.compose.foundation.layout.Arrangement.Top
}

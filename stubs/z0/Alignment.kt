// Stands in for androidx.compose.ui.Alignment under its shortened (R8) name z0.c_2.
package z0

import androidx.compose.ui.Alignment

object c_2 {
    /** Alignment.Companion */
    val a: c_2 get() = this

    fun e(): Alignment = Alignment.Center

    fun g(): Alignment.Horizontal = Alignment.CenterHorizontally

    fun i(): Alignment.Vertical = Alignment.CenterVertically
}

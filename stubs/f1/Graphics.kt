// Stands in for androidx.compose.ui.graphics under shortened (R8) names: f1.n1_2 = Color (its
// named colours, as the packed Long the compiled callers pass on).
package f1

import androidx.compose.ui.graphics.Color

/** Color */
object n1_2 {
    /** Color.Companion */
    val b: n1_2 get() = this

    /** Color.Transparent */
    fun g(): Long = Color.Transparent.value.toLong()

    /** the colours of the meeting's placeholder pages: their label, and the ASL and gallery backgrounds */
    fun a(): Long = Color.Black.value.toLong()
    fun d(): Long = Color.Green.value.toLong()
    fun j(): Long = Color.Cyan.value.toLong()
}

// Stands in for androidx.compose.foundation.layout.Arrangement under its shortened (R8) name w.b_2.
package w

/** Arrangement */
object b_2 {
    val a: b_2 get() = this

    fun b(): androidx.compose.foundation.layout.Arrangement.HorizontalOrVertical =
        androidx.compose.foundation.layout.Arrangement.Center

    fun f(): androidx.compose.foundation.layout.Arrangement.Vertical = androidx.compose.foundation.layout.Arrangement.Top
}

// Stands in for androidx.compose.ui.unit under shortened (R8) names, in the compiled form the
// callers use: a Dp is its Float, a DpSize and an sp TextUnit are their packed Long (the same
// packing as the real value classes).
package m2

/** Dp */
object h_2 {
    /** Dp(value) */
    fun j(value: Float): Float = value
}

/** DpKt */
object i_2 {
    /** DpSize(width, height): width bits high, height bits low */
    fun b(width: Float, height: Float): Long =
        (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xFFFFFFFFL)
}

/** TextUnitKt */
object w_2 {
    /** Int.sp: unit type Sp (1 shl 32) with the value's bits low */
    fun e(value: Int): Long = (1L shl 32) or (value.toFloat().toRawBits().toLong() and 0xFFFFFFFFL)
}

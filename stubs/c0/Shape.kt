// Stands in for androidx.compose.foundation.shape.RoundedCornerShapeKt under its shortened (R8) name.
package c0

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp

object g_2 {
    /** RoundedCornerShape(size: Dp) */
    fun c(size: Float): RoundedCornerShape = RoundedCornerShape(Dp(size))
}

// Stands in for androidx.compose.foundation.BackgroundKt under its shortened (R8) name c_2.
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

object c_2 {
    /** background(color, shape); bit 2 of mask leaves the shape at its default */
    @Suppress("UNUSED_PARAMETER")
    fun d(modifier: Modifier, color: Color, shape: Shape?, mask: Int, marker: Any?): Modifier =
        modifier.background(color, if (mask and 2 != 0 || shape == null) RectangleShape else shape)
}

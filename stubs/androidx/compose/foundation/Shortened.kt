// Stands in for androidx.compose.foundation.BackgroundKt under its shortened (R8) name c_2; the colour
// comes in as the packed Long of a Color.
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

object c_2 {
    /** background$default(color, shape): bit 2 of mask leaves the shape rectangular */
    @Suppress("UNUSED_PARAMETER")
    fun d(modifier: Modifier, color: Long, shape: Shape?, mask: Int, marker: Any?): Modifier =
        modifier.background(Color(color.toULong()), if (mask and 2 != 0 || shape == null) RectangleShape else shape)
}

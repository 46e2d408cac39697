// Stands in for androidx.compose.foundation.layout.ColumnKt under its shortened (R8) name w.g_2; hands on to the
// real (published-internal) member.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package w

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import n0.callComposable

object g_2 {
    /** columnMeasurePolicy(verticalArrangement, horizontalAlignment) */
    @Suppress("UNUSED_PARAMETER")
    fun a(verticalArrangement: Arrangement.Vertical, horizontalAlignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        composer.callComposable { columnMeasurePolicy(verticalArrangement, horizontalAlignment) }
}

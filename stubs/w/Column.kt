// Stands in for androidx.compose.foundation.layout.ColumnKt and ColumnScopeInstance, RowScopeInstance under their
// shortened (R8) names w.g_2, w.i_2, w.g0_2; hands on to the real (published-internal) members.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package w

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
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

/** RowScopeInstance */
object g0_2 {
    val a: androidx.compose.foundation.layout.RowScope = androidx.compose.foundation.layout.RowScopeInstance
}

object i_2 {
    val a: ColumnScope = ColumnScopeInstance
}

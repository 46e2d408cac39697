/*
 * Uses the suppressions to reach non-public Compose declarations and builds the measure policy of
 * an inline Row.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package us.zoom.proguard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import n0.callComposable

/**
 * The start of an inline Row laid out with the Row's default start arrangement: its measure
 * policy for the given vertical alignment, then the group of the layout that follows.
 */
internal object RowMeasurePolicyHelper {
    @Suppress("UNUSED_PARAMETER")
    fun rowMeasurePolicy(arrangement: w.b_2, rowAlignment: Alignment.Vertical, composer: Composer, changed: Int, groupKey: Int): MeasurePolicy {
        val measurePolicy = composer.callComposable { rowMeasurePolicy(Arrangement.Start, rowAlignment) }
        // The group opens after the policy is built, so it holds the layout that follows and not
        // the policy call; LayoutGroupHelper ends groups of this kind.
        composer.startReplaceableGroup(groupKey)
        return measurePolicy
    }
}

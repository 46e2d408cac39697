/*
 * Opens an inlined Column from direct composer calls: the measure policy is obtained inside the
 * caller's current group, and only then is a replaceable group started under groupKey.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package us.zoom.proguard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

/**
 * The start of an inline Column laid out with the Column's default start alignment: its measure
 * policy for the given arrangement, then the group of the layout that follows.
 */
internal object ColumnMeasurePolicyHelper {
    @Suppress("UNUSED_PARAMETER")
    fun columnMeasurePolicy(alignment: z0.c_2, arrangement: Arrangement.Vertical, composer: Composer, changed: Int, groupKey: Int): MeasurePolicy {
        val measurePolicy = w.g_2.a(arrangement, Alignment.Start, composer, changed)
        // The group stays open on return; the caller must end it after emitting the layout.
        composer.startReplaceableGroup(groupKey)
        return measurePolicy
    }
}

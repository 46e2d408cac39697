/*
 * Gives the layout helpers alternate names and opens an inlined Box: its measure policy is
 * remembered within the caller's group, after which a replaceable group keyed by groupKey is left
 * open for the caller to end.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package us.zoom.proguard

import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import n0.callComposable

/**
 * Aliases only: each name refers to the same object as its target.
 */
internal typealias ComposeNodeUpdater = CompositeKeyHashHelper
internal typealias ContentLayout = MaterializerHelper
typealias ComposeSkipCheck = LayoutGroupHelper

/** The opening of an inlined Box: its measure policy (content at the top start), then the layout's group. */
object BoxLayout {
    @Suppress("UNUSED_PARAMETER")
    fun rememberMeasurePolicy(alignment: z0.c_2, propagateMinConstraints: Boolean, composer: Composer, changed: Int, groupKey: Int): MeasurePolicy {
        val policy = composer.callComposable { rememberBoxMeasurePolicy(Alignment.TopStart, propagateMinConstraints) }
        composer.startReplaceableGroup(groupKey)
        return policy
    }
}

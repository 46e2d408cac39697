// Stands in for androidx.compose.ui.layout.LayoutKt under its shortened (R8) name s1.v_2:
// MultiMeasureLayout, and modifierMaterializerOf written out with the real runtime and node setters;
// s1.d0_2 = MeasurePolicy.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package s1

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import n0.callComposable
import n0.m3_2

/** MeasurePolicy */
typealias d0_2 = androidx.compose.ui.layout.MeasurePolicy

internal object v_2 {
    /** MultiMeasureLayout(modifier, content, measurePolicy) */
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST", "DEPRECATION")
    fun a(modifier: Modifier, content: (Composer, Int) -> Unit, measurePolicy: androidx.compose.ui.layout.MeasurePolicy, composer: Composer, changed: Int, mask: Int) =
        composer.callComposable {
            androidx.compose.ui.layout.MultiMeasureLayout(modifier, content as @androidx.compose.runtime.Composable () -> Unit, measurePolicy)
        }

    /** modifierMaterializerOf: sets the materialized modifier and the key hash on the new node */
    @OptIn(InternalComposeApi::class)
    fun b(modifier: Modifier): (SkippableUpdater<ComposeUiNode>, Composer, Int) -> Unit = { _, composer, _ ->
        val compositeKeyHash = composer.compoundKeyHash
        val materialized = composer.materialize(modifier)
        composer.startReplaceableGroup(509942095)
        m3_2.c(composer, materialized, ComposeUiNode.SetModifier)
        m3_2.c(composer, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
        composer.endReplaceableGroup()
    }
}

// Stands in for androidx.compose.ui.layout.LayoutKt under its shortened (R8) name s1.v_2:
// modifierMaterializerOf, written out with the real runtime and node setters.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package s1

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import n0.m3_2

internal object v_2 {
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

/*
 * The suppressions let this file refer to Compose declarations that are not public. materialize
 * runs the modifier materializer on the node and only then opens the content group, so the group
 * is nested inside the node. LayoutGroupHelper.endLayout later closes that group first.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package us.zoom.proguard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.ui.node.ComposeUiNode

/**
 * The step of an inline layout that materializes the modifier on the new node, then opens the
 * group of the layout's content.
 */
internal object MaterializerHelper {
    fun materialize(
        changed: Int,
        materializer: (SkippableUpdater<ComposeUiNode>, Composer, Int) -> Unit,
        skippable: SkippableUpdater<ComposeUiNode>,
        composer: Composer,
        groupKey: Int
    ) {
        // changed carries the caller's change bits straight through to the materializer.
        materializer(skippable, composer, changed)
        composer.startReplaceableGroup(groupKey)
    }

    /**
     * invokeContent and applySkippableUpdate do exactly what materialize does; they only give
     * callers other names for it.
     */
    fun invokeContent(
        changed: Int,
        materializer: (SkippableUpdater<ComposeUiNode>, Composer, Int) -> Unit,
        skippable: SkippableUpdater<ComposeUiNode>,
        composer: Composer,
        groupKey: Int
    ) = materialize(changed, materializer, skippable, composer, groupKey)

    fun applySkippableUpdate(
        changed: Int,
        materializer: (SkippableUpdater<ComposeUiNode>, Composer, Int) -> Unit,
        skippable: SkippableUpdater<ComposeUiNode>,
        composer: Composer,
        groupKey: Int
    ) = materialize(changed, materializer, skippable, composer, groupKey)
}

// Stands in for androidx.compose.runtime.SkippableUpdater under its shortened (R8) name n0.m2_2;
// hands on to the real (published-internal) class.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package n0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.ui.node.ComposeUiNode

internal object m2_2 {
    fun b(composer: Composer): Composer = composer

    fun a(composer: Composer): SkippableUpdater<ComposeUiNode> = SkippableUpdater(composer)
}

// Stands in for androidx.compose.ui.node.ComposeUiNode under its shortened (R8) name u1.g_2: the
// node constructor and setters that the compiled inline layouts use; hands on to the real ones.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package u1

import androidx.compose.ui.node.ComposeUiNode

internal object g_2 {
    /** ComposeUiNode.Companion */
    val o3 = Companion

    object Companion {
        fun a() = ComposeUiNode.Constructor
        fun e() = ComposeUiNode.SetMeasurePolicy
        fun g() = ComposeUiNode.SetResolvedCompositionLocals
        fun b() = ComposeUiNode.SetCompositeKeyHash
    }
}

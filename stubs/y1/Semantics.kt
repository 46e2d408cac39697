// Stands in for androidx.compose.ui.semantics.SemanticsModifierKt under its shortened (R8) name y1.m_2.
package y1

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics

object m_2 {
    /** semantics$default: bit 1 of mask leaves mergeDescendants false */
    @Suppress("UNUSED_PARAMETER")
    fun d(modifier: Modifier, mergeDescendants: Boolean, properties: (SemanticsPropertyReceiver) -> Unit, mask: Int, marker: Any?): Modifier =
        modifier.semantics(mask and 1 == 0 && mergeDescendants, properties)
}

// Stands in for androidx.compose.ui.semantics under shortened (R8) names: y1.v_2 =
// SemanticsPropertyReceiver, y1.t_2 = SemanticsPropertiesKt, y1.m_2 = SemanticsModifierKt.
package y1

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription

typealias v_2 = SemanticsPropertyReceiver

object t_2 {
    /** contentDescription = */
    fun z(receiver: SemanticsPropertyReceiver, value: String) { receiver.contentDescription = value }

    /** stateDescription = */
    fun I(receiver: SemanticsPropertyReceiver, value: String) { receiver.stateDescription = value }
}

object m_2 {
    /** semantics$default: bit 1 of mask leaves mergeDescendants false */
    @Suppress("UNUSED_PARAMETER")
    fun d(modifier: Modifier, mergeDescendants: Boolean, properties: (SemanticsPropertyReceiver) -> Unit, mask: Int, marker: Any?): Modifier =
        modifier.semantics(mask and 1 == 0 && mergeDescendants, properties)
}

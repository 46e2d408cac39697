package com.belrozo.videobox.billing

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.stateDescription

/**
 * Counterpart of SelectPlansStateNotSelectedSemantics; stateDescription is the only property set.
 */
class SelectPlansStateSelectedSemantics(private val stateSelected: String):(SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.stateDescription = stateSelected
    }
}

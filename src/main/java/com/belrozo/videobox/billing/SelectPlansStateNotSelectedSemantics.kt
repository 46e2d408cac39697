package com.belrozo.videobox.billing

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.stateDescription

/**
 * Only stateDescription is set here; contentDescription is never set.
 */
class SelectPlansStateNotSelectedSemantics(private val stateNotSelected: String): (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.stateDescription = stateNotSelected
    }
}

/*
 * Writes both contentDescription and stateDescription on the semantics receiver from the
 * constructor strings, pairing the annual description with the not-selected state text.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription

/**
 * Differs from SelectPlansAnnualSelectedSemantics only in the string given to stateDescription.
 */
class SelectPlansClearAnnualNotSelectedSemantics(
    private val annualContentDescription: String,
    private val stateNotSelected: String
): (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = annualContentDescription
        // Assigned after contentDescription, on every invocation.
        semantics.stateDescription = stateNotSelected
    }
}

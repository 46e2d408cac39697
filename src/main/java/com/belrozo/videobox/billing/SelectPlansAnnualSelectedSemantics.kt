/*
 * Sets both contentDescription and stateDescription on the semantics receiver it is given, using
 * the two strings supplied at construction.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription

/**
 * Differs from SelectPlansClearAnnualNotSelectedSemantics only in the string given to stateDescription.
 */
class SelectPlansAnnualSelectedSemantics(
    private val annualContentDescription: String,
    private val stateSelected: String
): (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = annualContentDescription
        // Each call overwrites both properties, so repeated invocation leaves the same result.
        semantics.stateDescription = stateSelected
    }
}

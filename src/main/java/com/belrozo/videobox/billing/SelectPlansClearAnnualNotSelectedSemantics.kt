package com.belrozo.videobox.billing

import y1.t_2
import y1.v_2

/**
 * Differs from SelectPlansAnnualSelectedSemantics only in the string given to t_2.I.
 */
class SelectPlansClearAnnualNotSelectedSemantics(
    private val annualContentDescription: String,
    private val stateNotSelected: String
): (v_2) -> Unit {
    override fun invoke(semantics: v_2) {
        t_2.z(semantics, annualContentDescription)
        t_2.I(semantics, stateNotSelected)
    }
}

package com.belrozo.videobox.billing

import y1.t_2
import y1.v_2

/**
 * Only the t_2.I string is set here; t_2.z is never called.
 */
class SelectPlansStateNotSelectedSemantics(private val stateNotSelected: String): (v_2) -> Unit {
    override fun invoke(semantics: v_2) {
        t_2.I(semantics, stateNotSelected)
    }
}

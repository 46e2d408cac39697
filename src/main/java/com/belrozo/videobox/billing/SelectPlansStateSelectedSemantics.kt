package com.belrozo.videobox.billing

import y1.t_2
import y1.v_2

/**
 * Counterpart of SelectPlansStateNotSelectedSemantics; t_2.I is the only call made.
 */
class SelectPlansStateSelectedSemantics(private val stateSelected: String):(v_2) -> Unit {
    override fun invoke(semantics: v_2) {
        t_2.I(semantics, stateSelected)
    }
}

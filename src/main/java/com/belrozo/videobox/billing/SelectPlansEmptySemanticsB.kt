package com.belrozo.videobox.billing

import y1.v_2

/**
 * Same as SelectPlansEmptySemanticsA: invoking it has no effect.
 */
object SelectPlansEmptySemanticsB: (v_2) -> Unit {
    override fun invoke(semantics: v_2) {
    }
}

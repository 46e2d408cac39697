package com.belrozo.videobox.billing

import y1.v_2

/**
 * Makes no calls on the semantics receiver, so invoking it has no effect.
 */
object SelectPlansEmptySemanticsA: (v_2) -> Unit {
    override fun invoke(semantics: v_2) {

    }
}

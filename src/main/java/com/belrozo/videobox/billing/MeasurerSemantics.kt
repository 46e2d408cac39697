package com.belrozo.videobox.billing

import p2.w_2
import p2.y_2
import y1.v_2

class MeasurerSemantics(private val measurer: w_2) :
    Function1<v_2, Unit> {
    /**
     * Every call hands the same held measurer to y_2.a with this semantics receiver.
     */
    override fun invoke(semantics: v_2) {
        with(semantics) {
            y_2.a(this, measurer)
        }
    }
}

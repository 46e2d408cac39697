/*
 * Adapts w_2 into a semantics lambda that hands each SemanticsPropertyReceiver, together with
 * measurer, to y_2.a.
 */
package com.belrozo.videobox.billing

import p2.w_2
import p2.y_2
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class MeasurerSemantics(private val measurer: w_2) :
    Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        with(semantics) {
            y_2.a(this, measurer)
        }
    }
}

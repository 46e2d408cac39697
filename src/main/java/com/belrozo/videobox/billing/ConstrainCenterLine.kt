/*
 * Provides a constraint lambda for an e_2 receiver: it links g() to centerHorGuideline, and f()
 * and c() to e().d() and e().b(), with zero margins, then sets sizes from s_2.a_5.
 */
package com.belrozo.videobox.billing

import m2.h_2
import p2.e_2
import p2.i_2
import p2.s_2
import p2.u_2
import p2.z_2

internal class ConstrainCenterLine(
    private val centerHorGuideline: i_2.b_2,
) : Function1<e_2, Unit> {
    override fun invoke(constrainAs: e_2) {
        with(constrainAs) {
            u_2.a_2.a(g(), centerHorGuideline, 0.0f, 0.0f, 6, null)
            z_2.a_2.a(f(), e().d(), 0.0f, 0.0f, 6, null)
            z_2.a_2.a(c(), e().b(), 0.0f, 0.0f, 6, null)
            val dimension = s_2.a_5
            i(dimension.b())
            h(dimension.c(h_2.j(36.0f)))
        }
    }
}

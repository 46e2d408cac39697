/*
 * Gives a constraint lambda that links the receiver's g() to txtSelect.a(), and f() and c() to
 * e().d() and e().b(), without margins, using s_2.a_5.a() and 230 passed through h_2.j.
 */
package com.belrozo.videobox.billing

import m2.h_2
import p2.e_2
import p2.f_2
import p2.s_2
import p2.u_2
import p2.z_2

internal class ConstrainSelectText(
    private val txtSelect: f_2,
) : Function1<e_2, Unit> {
    override fun invoke(constrainAs: e_2) {
        with(constrainAs) {
            u_2.a_2.a(g(), txtSelect.a(), 0.0f, 0.0f, 6, null)
            z_2.a_2.a(f(), e().d(), 0.0f, 0.0f, 6, null)
            z_2.a_2.a(c(), e().b(), 0.0f, 0.0f, 6, null)
            val dimension = s_2.a_5
            i(dimension.a())
            h(dimension.c(h_2.j(230f)))
        }
    }
}

/*
 * Builds a constraint lambda that ties the receiver's g() to centerHorGuideline offset by
 * dividerMargin, f() to txtSelect.b() by normalMargin, and c() to e().b() by bigMargin, then sizes
 * it with s_2.a_5.a() and b().
 */
package com.belrozo.videobox.billing

import p2.e_2
import p2.f_2
import p2.i_2
import p2.s_2
import p2.u_2
import p2.z_2

internal class ConstrainDivider(
    private val centerHorGuideline: i_2.b_2,
    private val dividerMargin: Float,
    private val txtSelect: f_2,
    private val normalMargin: Float,
    private val bigMargin: Float,
) : Function1<e_2, Unit> {
    override fun invoke(constrainAs: e_2) {
        with(constrainAs) {
            u_2.a_2.a(g(), centerHorGuideline, dividerMargin, 0.0f, 4, null)
            z_2.a_2.a(f(), txtSelect.b(), normalMargin, 0.0f, 4, null)
            z_2.a_2.a(c(), e().b(), bigMargin, 0.0f, 4, null)
            val dimension = s_2.a_5
            i(dimension.a())
            h(dimension.b())
        }
    }
}

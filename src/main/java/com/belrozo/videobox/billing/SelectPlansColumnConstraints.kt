/*
 * Calls a on three scope members with a reference and a margin, the first tied to scope.e().e()
 * and the others to colPlans and centerVerGuideline.
 */
package com.belrozo.videobox.billing

import p2.e_2
import p2.f_2
import p2.i_2
import p2.s_2

class SelectPlansColumnConstraints(
    private val normalMargin: Float,
    private val colPlans: f_2,
    private val bigMargin: Float,
    private val centerVerGuideline: i_2.c_2
): (e_2) -> Unit {
    override fun invoke(scope: e_2) {
        scope.g().apply {
            a(scope.e().e(), normalMargin)
        }

        scope.f().apply {
            a(colPlans.d(), bigMargin)
        }

        scope.c().apply {
            a(centerVerGuideline, bigMargin)
        }

        // Unlike the row classes, both i and h receive s_2.a.b().
        scope.i(s_2.a.b())
        scope.h(s_2.a.b())
    }
}

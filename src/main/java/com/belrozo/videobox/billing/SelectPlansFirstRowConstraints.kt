/*
 * Passes bigMargin to a on g, f and c, each anchored on a different scope.e() reference, then sets
 * i and h.
 */
package com.belrozo.videobox.billing

import p2.e_2
import p2.s_2

class SelectPlansFirstRowConstraints(private val bigMargin: Float): (e_2) -> Unit {
    override fun invoke(scope: e_2) {
        scope.g().a(scope.e().e(), bigMargin)
        scope.f().a(scope.e().d(), bigMargin)
        scope.c().a(scope.e().b(), bigMargin)
        scope.i(s_2.a.a())
        scope.h(s_2.a.b())
    }
}

/*
 * Calls a on g, b, f and c with a reference only, no margin; b uses colTitle.e(), the rest
 * scope.e() references, and h gets s_2.a.c(h_2.j(96f)).
 */
package com.belrozo.videobox.billing

import m2.h_2
import p2.e_2
import p2.f_2
import p2.s_2

class SubscriptionDetailTitleConstraints(private val colTitle: f_2): (e_2) -> Unit {
    override fun invoke(scope: e_2) {
        scope.g().apply {
            a(scope.e().e())
        }

        scope.b().apply {
            a(colTitle.e())
        }

        scope.f().apply {
            a(scope.e().d())
        }

        scope.c().apply {
            a(scope.e().b())
        }

        scope.i(s_2.a.a())
        scope.h(s_2.a.c(h_2.j(96f)))
    }

}

/*
 * Makes the same calls with the same arguments as SelectPlansFirstRowConstraints, written as apply
 * blocks, with bigMargin as its only input.
 */
package com.belrozo.videobox.billing

import p2.e_2
import p2.s_2

class SelectPlansThirdRowConstraints(private val bigMargin: Float): (e_2) -> Unit {
    override fun invoke(scope: e_2) {
        scope.g().apply {
            a(scope.e().e(), bigMargin)
        }

        scope.f().apply {
            a(scope.e().d(), bigMargin)
        }

        scope.c().apply {
            a(scope.e().b(), bigMargin)
        }

        scope.i(s_2.a.a())
        scope.h(s_2.a.b())
    }
}

/*
 * Matches the row classes for f, c, i and h, but anchors g on btnSubscribe.a() rather than on
 * scope.e().e(), with bigMargin throughout.
 */
package com.belrozo.videobox.billing

import p2.e_2
import p2.f_2
import p2.s_2

class SubscriptionDetailButtonConstraints(private val bigMargin: Float, private val btnSubscribe: f_2):(e_2) -> Unit {
    override fun invoke(scope: e_2) {
        scope.f().apply {
            a(scope.e().d(), bigMargin)
        }

        scope.c().apply {
            a(scope.e().b(), bigMargin)
        }

        scope.g().apply {
            a(btnSubscribe.a(), bigMargin)
        }

        scope.i(s_2.a.a())
        scope.h(s_2.a.b())
    }
}

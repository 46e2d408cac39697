/*
 * Emits one node whose modifier is the given one wrapped by
 * androidx.compose.foundation.layout.o_2.f, with a measure policy from g_2.a over b_2.a.b() and
 * c_2.a.g() and a single l1_2.a call at 0.5f inside. When the changed flags and composer allow it,
 * none of this runs and composer.k() is called instead. Otherwise it calls composer.G twice with
 * fixed ints, creates or reuses the node, writes the measure policy, composition local map and key
 * hash through an m3_2 updater, materializes the modifier, and ends with
 * LayoutGroupHelper.endLayout.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.Modifier

import k0.l1_2
import k0.y0_2

import n0.i_2
import n0.l_2
import n0.m2_2
import n0.m3_2
import n0.o_2
import n0.*
import k0.*

import s1.v_2

import us.zoom.proguard.CompositeKeyHashHelper
import us.zoom.proguard.LayoutGroupHelper
import us.zoom.proguard.MaterializerHelper

import w.b_2
import w.g_2

import z0.c_2

class SubscriptionDetailComposable(private val modifier: Modifier): (l_2, Int) -> Unit {
    override fun invoke(composer: l_2, changed: Int) {
        // Skip recomposition when nothing changed and the composer allows it
        if ((changed and 11) == 2 && composer.c()) {
            // Reached for changed 2 or 6 (6 and 11 = 2) when composer.c() is true; changed 3 gives
            // 3 and takes the else branch.
            composer.k()
        } else {
            if (o_2.G()) {
                o_2.S(-784234687, changed, -1, "com.belrozo.videobox.billing.SubscriptionDetailScreenB.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SubscriptionDetailScreenB.kt:341)")
            }

            var modifier = androidx.compose.foundation.layout.o_2.f(this.modifier)

            var verticalArrangement = b_2.a.b()

            var horizontalAlignment = c_2.a.g()

            composer.G(-483455358)

            var measurePolicy = g_2.a(verticalArrangement, horizontalAlignment, composer, 54)

            composer.G(-1323940314)

            var compositeKeyHash = i_2.a(composer, 0)

            var compositionLocalMap = composer.e()

            var nodeFactory = u1.g_2.o3

            var nodeConstructor = nodeFactory.a()

            var materializedModifier = v_2.b(modifier)

            // When composer.w() is not an n0.e_2, i_2.c() is called, and execution still
            // continues.
            if (composer.w() !is n0.e_2<*>) {
                i_2.c()
            }

            composer.i()

            // Create the layout node when inserting, otherwise reuse the existing one
            if (composer.s()) {
                composer.N(nodeConstructor)
            } else {
                composer.f()
            }

            var updater = m3_2.a(composer)

            m3_2.c(updater, measurePolicy, nodeFactory.e())

            m3_2.c(updater, compositionLocalMap, nodeFactory.g())

            var setCompositeKeyHash = nodeFactory.b()

            // CompositeKeyHashHelper.setCompositeKeyHash runs only when updater.s() is true or
            // updater.H() no longer equals compositeKeyHash.
            if (updater.s() || updater.H() != compositeKeyHash) {
                CompositeKeyHashHelper.setCompositeKeyHash(compositeKeyHash, updater, compositeKeyHash, setCompositeKeyHash)
            }

            MaterializerHelper.materialize(0, materializedModifier, m2_2.a(m2_2.b(composer)), composer, 2058660585)

            l1_2.a(0.5f, null, y0_2.a.a(composer, y0_2.b).E(), 0f, 0L, 0, composer, 6, 58)

            // o_2.R() runs only when endLayout returns true.
            if (LayoutGroupHelper.endLayout(composer)) {
                o_2.R()
            }
        }
    }
}

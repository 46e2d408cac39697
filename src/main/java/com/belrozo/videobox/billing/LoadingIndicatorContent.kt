/*
 * Emits a column around the loading indicator, built from modifier passed through layout o_2.f.
 * The body opens with composer.G and builds a measure policy from b_2.a.b() and c_2.a.g(). It then
 * creates or reuses a node and sets the policy, the locals and the composite key hash through an
 * updater. The l1_2.a call emits inside that column, and LayoutGroupHelper.endLayout finishes it.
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

internal class LoadingIndicatorContent(private val modifier: Modifier) :
    Function2<l_2, Int, Unit> {
    override fun invoke(composer: l_2, changed: Int) {
        // The body runs unless the masked flags equal 2 and composer.c() is true; for example,
        // changed = 0x2 gives 0x2 and 0xb = 2, so skipping then rests on composer.c(), and a skip
        // calls only composer.k().
        if (changed and 0xb != 2 || !composer.c()) {
            if (o_2.G()) {
                o_2.S(
                    1154274819,
                    changed, -1,
                    "com.belrozo.videobox.billing.SubscriptionDetailScreenA.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SubscriptionDetailScreenA.kt:540)"
                )
            }
            // Column layout holding the progress indicator
            val columnModifier = androidx.compose.foundation.layout.o_2.f(modifier, 0.0f, 1, null)
            val verticalArrangement = b_2.a.b()
            val horizontalAlignment = c_2.a.g()
            composer.G(-483455358)
            val measurePolicy = g_2.a(verticalArrangement, horizontalAlignment, composer, 54)
            composer.G(-1323940314)
            val compositeKeyHash = i_2.a(composer, 0)
            val localMap = composer.e()
            val nodeFactory = u1.g_2.o3
            val nodeConstructor = nodeFactory.a()
            val materializer = v_2.b(columnModifier)
            if (composer.w() !is n0.e_2<*>) {
                i_2.c()
            }
            composer.i()
            // composer.s() chooses between N(nodeConstructor) and f(), so the node constructor is
            // handed over only on the first path.
            if (composer.s()) {
                composer.N(nodeConstructor)
            } else {
                composer.f()
            }
            val updater = m3_2.a(composer)
            m3_2.c(updater, measurePolicy, nodeFactory.e())
            m3_2.c(updater, localMap, nodeFactory.g())
            val setCompositeKeyHash = nodeFactory.b()
            // The hash helper is skipped only when updater.s() is false and H() already equals
            // compositeKeyHash.
            if (updater.s() || updater.H() != compositeKeyHash) {
                CompositeKeyHashHelper.setCompositeKeyHash(compositeKeyHash, updater, compositeKeyHash, setCompositeKeyHash)
            }
            MaterializerHelper.materialize(0, materializer, m2_2.a(m2_2.b(composer)), composer, 2058660585)
            l1_2.a(0.5f, null, y0_2.a.a(composer, y0_2.b).E(), 0.0f, 0L, 0, composer, 6, 58)
            if (LayoutGroupHelper.endLayout(composer)) {
                o_2.R()
            }
        } else {
            composer.k()
        }
    }
}

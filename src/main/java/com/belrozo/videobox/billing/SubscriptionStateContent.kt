/*
 * Chooses what to emit for the SubscriptionUiState held in onUiStateChanged: a loading wrapper, an
 * error column, or the plan selection. It uses the same skip check as LoadingIndicatorContent.
 * Each branch starts with its own composer.G key and ends with composer.R, and dirty's bits are
 * masked and shifted before being forwarded to each callee.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.Modifier
import k0.q2_2
import k0.y0_2
import n0.h3_2
import n0.i_2
import n0.l_2
import n0.m2_2
import n0.m3_2
import n0.o_2
import n0.*
import k0.*
import s1.v_2
import us.zoom.proguard.CompositeKeyHashHelper
import us.zoom.proguard.MaterializerHelper
import us.zoom.proguard.SubscriptionUiState
import us.zoom.videomeetings.R
import v0.c_2
import w.b_2
import w.g_2

internal class SubscriptionStateContent (
    private val onUiStateChanged: h3_2<SubscriptionUiState>,
    private val onCallApi: () -> Unit,
    private val dirty: Int,
    private val modifier: Modifier,
    private val bigMargin: Float,
    private val onMonthlyClicked: () -> Unit,
    private val onAnnualClicked: () -> Unit,
    private val onSubscribeClicked: () -> Unit,
) : Function2<l_2, Int, Unit> {
    override fun invoke(composer: l_2, changed: Int) {
        // When the flags masked by 0xb equal 2 and composer.c() is true, only composer.k() runs
        // and no branch is evaluated.
        if (changed and 0xb != 2 || !composer.c()) {
            if (o_2.G()) {
                o_2.S(
                    -1331215426,
                    changed, -1,
                    "com.belrozo.videobox.billing.SubscriptionDetailScreenA.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SubscriptionDetailScreenA.kt:537)"
                )
            }
            when {
                // isLoading is tested before isError, so a state reporting both shows the loading
                // wrapper; value is read again in each condition.
                onUiStateChanged.value.isLoading() -> {
                    composer.G(50505486)
                    // The content is wrapped by c_2.b with key 1154274819, the same number
                    // LoadingIndicatorContent passes to o_2.S. The flags keep only dirty's 0x70
                    // bits and add 6: dirty = 0x7F gives 0x70 or 6 = 0x76.
                    SubscriptionDetailScreenB(
                        c_2.b(
                        composer,
                        1154274819,
                        true,
                        LoadingIndicatorContent(modifier)
                        ),
                        onCallApi,
                        composer,
                        dirty and 0x70 or 6,
                    )
                    composer.R()
                }
                // Reached only when not loading; bigMargin is applied by layout l_2.i around the
                // full-size modifier.
                onUiStateChanged.value.isError() -> {
                    composer.G(50506466)
                    // Column layout holding the error message
                    val columnModifier = androidx.compose.foundation.layout.l_2.i(
                        androidx.compose.foundation.layout.o_2.f(modifier, 0.0f, 1, null),
                        bigMargin
                    )
                    val verticalArrangement = b_2.a.b()
                    val horizontalAlignment = z0.c_2.a.g()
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
                    if (composer.s()) {
                        composer.N(nodeConstructor)
                    } else {
                        composer.f()
                    }
                    val updater = m3_2.a(composer)
                    m3_2.c(updater, measurePolicy, nodeFactory.e())
                    m3_2.c(updater, localMap, nodeFactory.g())
                    val setCompositeKeyHash = nodeFactory.b()
                    if (updater.s() || updater.H() != compositeKeyHash) {
                        CompositeKeyHashHelper.setCompositeKeyHash(compositeKeyHash, updater, compositeKeyHash, setCompositeKeyHash)
                    }
                    MaterializerHelper.materialize(0, materializer, m2_2.a(m2_2.b(composer)), composer, 2058660585)
                    // The text comes from the zm_subscription_error_message_287238 string
                    // resource, and the call takes y0_2.a.c(composer, y0_2.b).b() as its last
                    // argument before composer.
                    q2_2.b(
                        x1.i_2.a(R.string.zm_subscription_error_message_287238, composer, 0),
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        y0_2.a.c(composer, y0_2.b).b(),
                        composer, 0, 0, 65534
                    )
                    // The h() call and the four R() calls run only after q2_2.b, keeping the text
                    // between the node setup above and these calls; unlike
                    // LoadingIndicatorContent, this branch does not call
                    // LayoutGroupHelper.endLayout.
                    composer.R()
                    composer.h()
                    composer.R()
                    composer.R()
                    composer.R()
                }
                else -> {
                    composer.G(50507217)
                    // The flag word is repacked: bits 0x0e and 0x380 stay in place, bits 0x1C00
                    // shift down 6 into 0x70, and bits 0xE000 shift down 3 into 0x1C00; for
                    // example, dirty = 0x1C00 yields 0x70.
                    SubscriptionPlanSelection(
                        onUiStateChanged,
                        onMonthlyClicked,
                        onAnnualClicked,
                        onSubscribeClicked,
                        composer,
                        dirty and 0x0e or (dirty shr 6 and 0x70) or (dirty and 0x380) or (dirty shr 3 and 0x1c00),
                    )
                    composer.R()
                }
            }
            // Here the closing o_2.R() is gated on o_2.G(), not on a helper's result.
            if (o_2.G()) {
                o_2.R()
            }
        } else {
            composer.k()
        }
    }
}

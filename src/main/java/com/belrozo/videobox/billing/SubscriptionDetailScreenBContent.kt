/*
 * Builds the body of a subscription detail screen as a two-argument lambda that takes a composer
 * and a changed mask. It opens an outer column. Inside it goes a header row of height
 * headerHeight, with a back button and a title column. Below that comes a scrolling column whose
 * only child is a constraint layout filled by SubscriptionDetailConstraintContent. The title comes
 * from the current SubscriptionUiState, and nearly every constructor value is handed on to that
 * constraint content. Nodes are opened with composer.i and closed with composer.h in nested order,
 * so the trailing runs of composer.R and composer.h calls must change whenever the nesting does.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.e_2
import androidx.compose.ui.a_5
import k0.q2_2
import k0.s0_2
import k0.y0_2
import kotlin.jvm.internal.Lambda
import m2.h_2
import n0.h3_2
import n0.i_2
import n0.k1_2
import n0.l_2
import n0.m2_2
import n0.m3_2
import n0.o_2
import n0.x2_2
import n0.*
import k0.*
import p2.j_2
import s.j0_2
import s1.d0_2
import s1.v_2
import u1.g_2
import us.zoom.proguard.ColumnMeasurePolicyHelper
import us.zoom.proguard.CompositeKeyHashHelper
import us.zoom.proguard.RowMeasurePolicyHelper
import us.zoom.proguard.MaterializerHelper as SkippableUpdateHelper
import us.zoom.proguard.SubscriptionUiState
import us.zoom.videomeetings.R
import w.b_2
import y1.m_2
import z0.c_2

/**
 * Only onBackPressed, headerHeight and the state holder are used directly for the header. The
 * other callbacks, margins, the modifier and dirty are forwarded unchanged to
 * SubscriptionDetailConstraintContent. The Lambda arity of 2 matches the (l_2, Int) function type.
 */
internal class SubscriptionDetailScreenBContent(
    val onUiStateChanged: h3_2<SubscriptionUiState>,
    val headerHeight: Float,
    val onBackPressed: () -> Unit,
    val dirty: Int,
    val normalMargin: Float,
    val bigMargin24dp: Float,
    val onSubscribeClicked: () -> Unit,
    val bigMargin: Float,
    val onCallApi: () -> Unit,
    val modifier: e_2,
    val onMonthlyClicked: () -> Unit,
    val onAnnualClicked: () -> Unit
) : Lambda<Unit>(2), (l_2, Int) -> Unit {

    override fun invoke(composer: l_2, changed: Int) {
        // 11 is binary 1011, so the test needs bit 1 set and bits 0 and 3 clear. For example,
        // changed = 2 gives 2 and allows the composer.k() path if composer.c() is true. changed =
        // 10 gives 10, so the content is built.
        if ((changed and 11) == 2 && composer.c()) {
            composer.k()
        } else {
            // The same o_2.G() check wraps o_2.R at the very end, so the S and R calls sit around
            // the whole body.
            if (o_2.G()) {
                o_2.S(1610583064, changed, -1, "com.belrozo.videobox.billing.SubscriptionDetailScreenB.<anonymous>.<anonymous> (SubscriptionDetailScreenB.kt:270)")
            }

            // This is read once and used for both the title choice and the constraint content, so
            // both see the same value within one invocation.
            val isTrialSubscribed = onUiStateChanged.value.isTrialSubscribed()

            composer.G(-483455358)
            val baseModifier = e_2.a_5
            val arrangement = b_2.a
            val columnArrangement = arrangement.f()
            val alignment = c_2.a
            val measurePolicy = ColumnMeasurePolicyHelper.columnMeasurePolicy(alignment, columnArrangement, composer, 0, -1323940314)
            val currentCompositeKeyHash = i_2.a(composer, 0)
            val currentCompositionLocalMap = composer.e()
            val nodeFactory = g_2.o3
            val constructor = nodeFactory.a()
            val skippableUpdate = v_2.b(baseModifier)
            if (composer.w() !is n0.e_2<*>) {
                i_2.c()
            }

            composer.i()
            // The node constructor runs only when composer.s() is true; otherwise composer.f() is
            // called and the existing node is kept. The same choice repeats for the row, the title
            // column and the scroll column.
            if (composer.s()) {
                composer.N(constructor)
            } else {
                composer.f()
            }

            val columnUpdater = m3_2.a(composer)
            m3_2.c(columnUpdater, measurePolicy, nodeFactory.e())
            m3_2.c(columnUpdater, currentCompositionLocalMap, nodeFactory.g())
            val setCompositeKeyHash = nodeFactory.b()
            // The key hash is pushed only when the updater reports s() or when its stored hash H()
            // differs from the current one. This avoids a rewrite on every pass.
            if (columnUpdater.s() || columnUpdater.H() != currentCompositeKeyHash) {
                CompositeKeyHashHelper.updateKeyHash(currentCompositeKeyHash, columnUpdater, currentCompositeKeyHash, setCompositeKeyHash)
            }

            SkippableUpdateHelper.applySkippableUpdate(0, skippableUpdate, m2_2.a(m2_2.b(composer)), composer, 2058660585)

            // Header row: back button and title
            val titleModifier = androidx.compose.foundation.c_2.d(androidx.compose.foundation.layout.o_2.h(androidx.compose.foundation.layout.o_2.i(baseModifier, headerHeight), 0.0F, 1, null), x1.b_2.a(R.color.zm_v1_gray_F500, composer, 0), null, 2, null)
            // The row uses titleModifier: height headerHeight, a horizontal fill step and the gray
            // F500 color resource as background.
            val rowAlignment = alignment.i()
            composer.G(693286680)
            val rowMeasurePolicy = RowMeasurePolicyHelper.rowMeasurePolicy(arrangement, rowAlignment, composer, 48, -1323940314)
            val rowCompositeKeyHash = i_2.a(composer, 0)
            val rowCompositionLocalMap = composer.e()
            val rowConstructor = nodeFactory.a()
            val rowSkippableUpdate = v_2.b(titleModifier)
            if (composer.w() !is n0.e_2<*>) {
                i_2.c()
            }

            composer.i()
            if (composer.s()) {
                composer.N(rowConstructor)
            } else {
                composer.f()
            }

            val rowUpdater = m3_2.a(composer)
            m3_2.c(rowUpdater, rowMeasurePolicy, nodeFactory.e())
            m3_2.c(rowUpdater, rowCompositionLocalMap, nodeFactory.g())
            val rowSetCompositeKeyHash = nodeFactory.b()
            if (rowUpdater.s() || rowUpdater.H() != rowCompositeKeyHash) {
                CompositeKeyHashHelper.updateKeyHash(rowCompositeKeyHash, rowUpdater, rowCompositeKeyHash, rowSetCompositeKeyHash)
            }

            SkippableUpdateHelper.applySkippableUpdate(0, rowSkippableUpdate, m2_2.a(m2_2.b(composer)), composer, 2058660585)
            // Bits 15 to 17 of dirty are moved down and masked to the 0xe range, then ORed with
            // 0x30000. For example, dirty = 0x18000 gives 3, then 3 and 0xe = 2, giving 0x30002.
            s0_2.b(onBackPressed, null, false, null, null, `ComposableSingletons$SubscriptionDetailScreenBKt`.a.c(), composer, (dirty shr 15 and 0xe) or 0x30000, 30)

            val col2Arrangement = arrangement.b()
            val col2Alignment = alignment.g()
            val titleColumnModifier = androidx.compose.foundation.layout.o_2.h(baseModifier, 0.0F, 1, null)
            val noPadding = 0f
            // The first two values passed are zero and headerHeight is the third, so the title
            // column is offset by the header height.
            val col2Modifier = androidx.compose.foundation.layout.l_2.m(titleColumnModifier, h_2.j(noPadding), h_2.j(noPadding), headerHeight, 0.0F, 8, null)
            composer.G(-483455358)
            val col2Measure = w.g_2.a(col2Arrangement, col2Alignment, composer, 54)
            composer.G(-1323940314)
            val col2Hash = i_2.a(composer, 0)
            val col2LocalMap = composer.e()
            val col2Constructor = nodeFactory.a()
            val col2SkippableUpdate = v_2.b(col2Modifier)
            if (composer.w() !is n0.e_2<*>) {
                i_2.c()
            }

            composer.i()
            if (composer.s()) {
                composer.N(col2Constructor)
            } else {
                composer.f()
            }

            val col2Updater = m3_2.a(composer)
            m3_2.c(col2Updater, col2Measure, nodeFactory.e())
            m3_2.c(col2Updater, col2LocalMap, nodeFactory.g())
            val col2SetCompositeKeyHash = nodeFactory.b()
            if (col2Updater.s() || col2Updater.H() != col2Hash) {
                CompositeKeyHashHelper.updateKeyHash(col2Hash, col2Updater, col2Hash, col2SetCompositeKeyHash)
            }

            SkippableUpdateHelper.applySkippableUpdate(0, col2SkippableUpdate, m2_2.a(m2_2.b(composer)), composer, 2058660585)
            val title: String
            // Both branches choose between the same two strings; only the day count checked
            // differs. For example, trial subscribed with subscribedTrialDays 7 gives the
            // free-trial string, while 0 or any negative count gives the plain title. When not
            // trial subscribed, unsubscribedTrialDays decides in the same way.
            if (isTrialSubscribed) {
                composer.G(792072770)
                if (onUiStateChanged.value.subscribedTrialDays() > 0) {
                    composer.G(792072856)
                    title = x1.i_2.a(R.string.zm_subscription_plan_free_trial_738041, composer, 0)
                    composer.R()
                } else {
                    composer.G(792073027)
                    title = x1.i_2.a(R.string.zm_subscription_title_378649, composer, 0)
                    composer.R()
                }
                composer.R()
            } else {
                composer.G(792073116)
                if (onUiStateChanged.value.unsubscribedTrialDays() > 0) {
                    composer.G(792073203)
                    title = x1.i_2.a(R.string.zm_subscription_plan_free_trial_738041, composer, 0)
                    composer.R()
                } else {
                    composer.G(792073374)
                    title = x1.i_2.a(R.string.zm_subscription_title_378649, composer, 0)
                    composer.R()
                }
                composer.R()
            }

            val titleStyle = y0_2.a.c(composer, y0_2.b).b()
            val collapsedHeaderMaxFontSize = m2.w_2.e(18)
            // The title is drawn with the white color resource, the size built from 18 and the
            // style taken from y0_2.
            q2_2.b(title, null, x1.b_2.a(R.color.zm_v1_white, composer, 0), collapsedHeaderMaxFontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 3072, 0, 65522)
            composer.R()
            // This closes the title column node; the later composer.h at 191 closes the header
            // row.
            composer.h()
            composer.R()
            composer.R()
            composer.R()
            composer.h()
            composer.R()
            composer.R()

            // Scrollable content laid out with a ConstraintLayout
            val columnModifier = j0_2.f(baseModifier, j0_2.c(0, composer, 0, 1), false, null, false, 14, null)
            // The outer column node is still open here, since its composer.h comes only at the
            // end. So this scrolling column is the outer column's second child, below the header
            // row.
            composer.G(-483455358)
            val scrollMeasurePolicy = ColumnMeasurePolicyHelper.columnMeasurePolicy(alignment, arrangement.f(), composer, 0, -1323940314)
            val scrollCompositeKeyHash = i_2.a(composer, 0)
            val scrollLocalMap = composer.e()
            val scrollConstructor = nodeFactory.a()
            val scrollSkippableUpdate = v_2.b(columnModifier)
            if (composer.w() !is n0.e_2<*>) {
                i_2.c()
            }

            composer.i()
            if (composer.s()) {
                composer.N(scrollConstructor)
            } else {
                composer.f()
            }

            val scrollUpdater = m3_2.a(composer)
            m3_2.c(scrollUpdater, scrollMeasurePolicy, nodeFactory.e())
            m3_2.c(scrollUpdater, scrollLocalMap, nodeFactory.g())
            val scrollSetCompositeKeyHash = nodeFactory.b()
            if (scrollUpdater.s() || scrollUpdater.H() != scrollCompositeKeyHash) {
                CompositeKeyHashHelper.updateKeyHash(scrollCompositeKeyHash, scrollUpdater, scrollCompositeKeyHash, scrollSetCompositeKeyHash)
            }

            SkippableUpdateHelper.applySkippableUpdate(0, scrollSkippableUpdate, m2_2.a(m2_2.b(composer)), composer, 2058660585)
            val contentModifier = androidx.compose.foundation.layout.o_2.f(baseModifier, 0.0F, 1, null)
            composer.G(-270267587)
            composer.G(-3687241)
            // The slot value from composer.H() is kept as is unless it equals
            // composerCompanion.a(). In that case a new measurer is created and handed to
            // composer.B. The layout scope and remeasureRequester below follow the same pattern.
            var measurerSlot = composer.H()
            val composerCompanion = l_2.a
            if (measurerSlot == composerCompanion.a()) {
                measurerSlot = p2.w_2()
                composer.B(measurerSlot)
            }

            composer.R()
            val measurer = measurerSlot as p2.w_2
            composer.G(-3687241)
            var layoutScopeSlot = composer.H()
            if (layoutScopeSlot == composerCompanion.a()) {
                layoutScopeSlot = p2.l_2()
                composer.B(layoutScopeSlot)
            }

            composer.R()
            val layoutScope = layoutScopeSlot as p2.l_2
            composer.G(-3687241)
            var remeasureRequester = composer.H()
            if (remeasureRequester == composerCompanion.a()) {
                remeasureRequester = x2_2.j(false, null, 2, null)
                composer.B(remeasureRequester)
            }

            composer.R()
            // The returned pair holds the measure policy in first and a no-argument callback in
            // second. Both casts depend on j_2.f returning those types in that order.
            val measurePolicyPair = j_2.f(257, layoutScope, remeasureRequester as k1_2, measurer, composer, 4544)
            val layoutMeasurePolicy = measurePolicyPair.first as d0_2
            val onHelpersChanged = measurePolicyPair.second as () -> Unit
            // The measurer goes into the semantics wrapper of the content modifier, and the
            // callback from the pair is passed into SubscriptionDetailConstraintContent together
            // with the layout scope.
            v_2.a(
                m_2.d(contentModifier, false, MeasurerSemantics(measurer), 1, null),
                v0.c_2.b(composer, -819894182, true, SubscriptionDetailConstraintContent(layoutScope, 6, onHelpersChanged, normalMargin, bigMargin24dp, onSubscribeClicked, isTrialSubscribed, dirty, onUiStateChanged, bigMargin, onCallApi, modifier, onMonthlyClicked, onAnnualClicked)),
                layoutMeasurePolicy,
                composer,
                48,
                0
            )

            composer.R()
            composer.R()
            // This composer.h closes the scroll column; the one at 270 closes the outer column
            // opened at the top.
            composer.h()
            composer.R()
            composer.R()
            composer.R()
            composer.h()
            composer.R()
            composer.R()
            // This matches the o_2.S call at the start under the same condition.
            if (o_2.G()) {
                o_2.R()
            }
        }
    }
}

/*
 * Composable row content that renders the subscribe button's label. It chooses the annual or
 * monthly plan by isAnnualSelected and reads that plan's trial days from the current
 * SubscriptionUiState. A positive count shows the free-trial string formatted with the day count;
 * otherwise it shows the upgrade-now string. The label is drawn as centred bold white 17 sp text
 * in the theme's button style. Everything runs against the caller's Composer, so each group it
 * opens must be closed in the same order for later recompositions to line up.
 */
package com.belrozo.videobox.billing

import kotlin.jvm.internal.Lambda
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import n0.callComposable
import us.zoom.proguard.SubscriptionUiState
import us.zoom.videomeetings.R

internal class SelectPlansTextButton(
    private val isAnnualSelected: Boolean,
    private val onUiStateChanged: State<SubscriptionUiState>
) : Lambda<Unit>(3), (RowScope, Composer, Int) -> Unit {
    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
        // Skips the content when nothing changed and the composer allows skipping
        if (((changed and 81) xor 16) != 0 || !composer.skipping) {
            // The trace start and end calls run only while a trace is recording, and they must
            // pair around the body.
            if (isTraceInProgress()) {
                traceEventStart(
                    292927552,
                    changed,
                    -1,
                    "com.belrozo.videobox.billing.SelectPlansA.<anonymous>.<anonymous> (SubscriptionDetailScreenA.kt:257)"
                )
            }
            val buttonText = composer.callComposable {
                if (isAnnualSelected) {
                    // Each branch opens its own replaceable group with a distinct key, so the
                    // composer can tell the annual and monthly paths apart when the selection
                    // flips.
                    composer.startReplaceableGroup(-1910869919)
                    val annualText =
                        if (onUiStateChanged.value.annualTrialDays() > 0) {
                            composer.startReplaceableGroup(-1910869845)
                            val trialText = stringResource(
                                R.string.zm_subscription_start_free_trial_501873,
                                onUiStateChanged.value.annualTrialDays()
                            )
                            // Each endReplaceableGroup closes the group opened just above it;
                            // skipping one would leave the composer's groups unbalanced.
                            composer.endReplaceableGroup()
                            trialText
                        } else {
                            composer.startReplaceableGroup(-1910869641)
                            val upgradeText =
                                stringResource(R.string.zm_subscription_upgrade_now_501873)
                            composer.endReplaceableGroup()
                            upgradeText
                        }
                    composer.endReplaceableGroup()
                    annualText
                } else {
                    composer.startReplaceableGroup(-1910869558)
                    val monthlyText =
                        if (onUiStateChanged.value.monthlyTrialDays() > 0) {
                            composer.startReplaceableGroup(-1910869483)
                            val trialText = stringResource(
                                R.string.zm_subscription_start_free_trial_501873,
                                onUiStateChanged.value.monthlyTrialDays()
                            )
                            composer.endReplaceableGroup()
                            trialText
                        } else {
                            composer.startReplaceableGroup(-1910869278)
                            val upgradeText =
                                stringResource(R.string.zm_subscription_upgrade_now_501873)
                            composer.endReplaceableGroup()
                            upgradeText
                        }
                    composer.endReplaceableGroup()
                    monthlyText
                } }
            // The explicit color, size, weight and alignment take precedence over those fields of
            // MaterialTheme.typography.button, so only the remaining style attributes come from
            // the theme.
            composer.callComposable { Text(
                text = buttonText,
                color = colorResource(R.color.zm_v1_white),
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.button
            ) }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When skipping, the composer keeps the previous output of this group instead of
            // rebuilding the label.
            composer.skipToGroupEnd()
        }
    }
}

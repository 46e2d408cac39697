/*
 * Plan picker state: a remembered copy of initial records the selected plan. The two plan
 * callbacks flip isAnnualSelected. Subscribe turns that flag into a plan string for the billing
 * purchase call and stores its Boolean answer in purchased, which stays null until the first
 * subscribe.
 */
package com.belrozo.videobox.billing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import standin.BillingStandIn
import us.zoom.proguard.SubscriptionUiState

/** Plan annual or monthly handed to billing on subscribe. */
const val PLAN_ANNUAL = "annual"
const val PLAN_MONTHLY = "monthly"

/**
 * Hosts the plan selection: a tap on a plan selects it, subscribe hands the selected plan to
 * billing and keeps the answer in [purchased].
 */
@Composable
fun SubscriptionDetailScreenA(
    initial: SubscriptionUiState,
    purchased: MutableState<Boolean?> = remember { mutableStateOf(null) },
) {
    // Remembered without a key, so a different initial passed on a later recomposition is ignored
    // and the selection lives only here.
    val state = remember { mutableStateOf(initial) }
    SelectPlans(
        onUiStateChanged = state,
        onAnnualClicked = { state.value = state.value.copy(isAnnualSelected = true) },
        onMonthlyClicked = { state.value = state.value.copy(isAnnualSelected = false) },
        onSubscribeClicked = {
            purchased.value = BillingStandIn.purchase(if (state.value.isAnnualSelected) PLAN_ANNUAL else PLAN_MONTHLY)
        },
    )
}

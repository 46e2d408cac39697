/*
 * Keeps one remembered SubscriptionUiState and lambdas that replace it with copies, wiring
 * loading, retry, plan selection, subscribe and back into SubscriptionDetailScreenBContent.
 * SubscriptionDetailScreenB starts a load whenever the loading content enters composition, and
 * SubscriptionPlanSelection draws the plans through SelectPlans.
 */
package com.belrozo.videobox.billing

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import n0.callComposable
import standin.BillingStandIn
import us.zoom.proguard.SubscriptionUiState
import us.zoom.videomeetings.R

/**
 * Hosts screen B. While the plans load it shows the progress indicator and asks [loadPlans] for
 * them; [loadPlans] answers through its callback with the plans, or with null when they could not
 * be had, which shows the error message; a tap on the message loads again. Back leaves through the
 * back dispatcher; subscribe hands the selected plan to billing and keeps the answer in [purchased].
 */
@Composable
fun SubscriptionDetailScreen(
    loadPlans: (onResult: (SubscriptionUiState?) -> Unit) -> Unit,
    purchased: MutableState<Boolean?> = remember { mutableStateOf(null) },
) {
    // Starting with loading = true makes the first composition show the progress content, which
    // starts the first load.
    val state = remember { mutableStateOf(SubscriptionUiState(loading = true)) }
    // Null when no back-dispatcher owner is provided; the back action then does nothing.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // The message is tappable only in the error state. A tap returns to loading with the error
    // cleared, which brings back the loading content and with it a new load.
    val retry = if (state.value.isError()) Modifier.clickable { state.value = state.value.copy(loading = true, error = false) } else Modifier
    // purchased stays null until a subscribe tap, then holds billing's answer for the plan the
    // annual flag picks. A non-null load answer replaces the whole state, plan selection included;
    // null keeps the old values with loading false and error true.
    SubscriptionDetailScreenBContent(
        onUiStateChanged = state,
        headerHeight = 56f,
        onBackPressed = { backDispatcher?.onBackPressed() },
        dirty = 0,
        normalMargin = 16f,
        bigMargin24dp = 24f,
        onSubscribeClicked = {
            purchased.value = BillingStandIn.purchase(if (state.value.isAnnualSelected) PLAN_ANNUAL else PLAN_MONTHLY)
        },
        bigMargin = 24f,
        onCallApi = { loadPlans { plans -> state.value = plans ?: state.value.copy(loading = false, error = true) } },
        modifier = retry,
        onMonthlyClicked = { state.value = state.value.copy(isAnnualSelected = false) },
        onAnnualClicked = { state.value = state.value.copy(isAnnualSelected = true) },
    ).invoke(currentComposer, 0)
}

/** The loading content of the screen; calls the API each time loading starts. */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
internal fun SubscriptionDetailScreenB(content: (Composer, Int) -> Unit, onCallApi: () -> Unit, composer: Composer, changed: Int) =
    composer.callComposable {
        // LaunchedEffect(Unit) runs once each time this content enters composition, not on
        // recompositions.
        LaunchedEffect(Unit) { onCallApi() }
        (content as @Composable () -> Unit)()
    }

/** The plan selection of the screen. */
@Suppress("UNUSED_PARAMETER")
internal fun SubscriptionPlanSelection(
    state: State<SubscriptionUiState>, onMonthlyClicked: () -> Unit, onAnnualClicked: () -> Unit,
    onSubscribeClicked: () -> Unit, composer: Composer, changed: Int
) = composer.callComposable { SelectPlans(state, onAnnualClicked, onMonthlyClicked, onSubscribeClicked) }

/** The back arrow of the screen's header. */
@Suppress("ClassName", "UNCHECKED_CAST")
internal object `ComposableSingletons$SubscriptionDetailScreenBKt` {
    /**
     * Returns the object itself.
     */
    val a get() = this

    private val backArrow: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.zm_subscription_back), tint = colorResource(R.color.zm_v1_white))
    }

    /**
     * Hands out the back arrow as a plain (Composer, Int) -> Unit function.
     */
    fun c(): (Composer, Int) -> Unit = backArrow as (Composer, Int) -> Unit
}

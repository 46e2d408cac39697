/*
 * Renders plan selection from a fixed SubscriptionUiState and checks the annual and monthly price
 * lines. It then picks monthly and subscribes, and checks both the plan billing received and the
 * purchase result the screen wrote back.
 */
package com.belrozo.videobox.billing

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.BillingStandIn
import us.zoom.prism.ComposeHost
import us.zoom.proguard.SubscriptionUiState

/** Plan selection shows both plans with prices; the chosen plan goes to billing, which answers unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectPlansTest {

    @Test
    fun choosingMonthlyAndSubscribingHandsMonthlyToBilling() {
        // Starts as null, so the later false can only come from the screen storing the billing
        // answer.
        val purchased = mutableStateOf<Boolean?>(null)
        val state = SubscriptionUiState(price = "$119.88, ", total = 119.88, monthlyPrice = "$14.99")
        val host = ComposeHost { SubscriptionDetailScreenA(state, purchased) }
        val texts = host.texts()
        // The per-month figure equals total / 12 (119.88 / 12 = 9.99) and follows the price
        // string, which keeps its own trailing comma and space.
        assertTrue(texts.toString(), texts.contains("12 months ($119.88, 9.99/month)"))
        assertTrue(texts.toString(), texts.contains("$14.99/month"))

        host.click("Monthly (current plan)")
        host.click("Subscribe")
        // BillingStandIn.requested holds every plan handed to billing, and exactly one entry, the
        // monthly plan, is expected.
        assertEquals(listOf(PLAN_MONTHLY), BillingStandIn.requested)
        assertEquals(false, purchased.value)
    }
}

/*
 * Drives SubscriptionDetailScreen through a loadPlans callback that the test captures instead of
 * answering, so each test decides when each plan request returns and with what. The test answers a
 * captured callback with a SubscriptionUiState or with null, then idles the host and reads the
 * title, spinner or retry text. A retry shows up as a new entry in apiCalls, so the list's size
 * counts requests.
 */
package com.belrozo.videobox.billing

import android.app.Application
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.prism.ComposeHost
import us.zoom.proguard.SubscriptionUiState

/** Screen B: its title follows the trial days; loading asks the API, an error retries on a tap; back leaves. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscriptionDetailScreenTest {
    /**
     * Every loadPlans call appends its reply callback here, and last() answers the newest request,
     * which matters once a retry has added a second one.
     */
    private val apiCalls = mutableListOf<(SubscriptionUiState?) -> Unit>()
    private lateinit var host: ComposeHost

    @Before
    fun showScreen() {
        host = ComposeHost { SubscriptionDetailScreen(loadPlans = { apiCalls.add(it) }) }
    }

    /**
     * Counts nodes with progress-bar range info, which is how the loading indicator is detected; 0
     * means none is showing.
     */
    private fun spinners() = host.nodes().count { it.config.contains(SemanticsProperties.ProgressBarRangeInfo) }

    /**
     * Searches the node and then its children recursively, because the Back description may sit on
     * a child of the clickable node rather than on the node itself.
     */
    private fun has(n: SemanticsNode, description: String): Boolean =
        n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true || n.children.any { has(it, description) }

    @Test
    fun titleShowsTheFreeTrialOnlyWhileTheChosenPlanHasTrialDays() {
        apiCalls.last()(SubscriptionUiState(monthlyPrice = "$14.99", annualTrial = 7))
        host.idle()
        assertTrue(host.texts().toString(), host.texts().contains("Start your free trial"))

        host.click("Monthly (current plan)")
        assertTrue(host.texts().toString(), host.texts().contains("Choose your plan"))

        // a user on a trial sees the free trial while its days last, whatever the plans offer
        apiCalls.last()(SubscriptionUiState(monthlyPrice = "$14.99", trialSubscribed = true, subscribedTrial = 3))
        host.idle()
        assertTrue(host.texts().toString(), host.texts().contains("Start your free trial"))
        apiCalls.last()(SubscriptionUiState(monthlyPrice = "$14.99", annualTrial = 7, trialSubscribed = true))
        host.idle()
        assertTrue(host.texts().toString(), host.texts().contains("Choose your plan"))
    }

    @Test
    fun loadingShowsTheIndicatorAndAnErrorRetriesThenBackLeaves() {
        assertEquals(1, apiCalls.size)
        assertEquals(1, spinners())

        // A null answer is the failure case: the spinner count drops to 0 and the retry text
        // becomes clickable.
        apiCalls.last()(null)
        host.idle()
        assertEquals(0, spinners())
        host.click("Could not load the plans. Try again.")
        assertEquals(2, apiCalls.size)
        assertEquals(1, spinners())

        val back = host.nodes().first { it.config.contains(SemanticsActions.OnClick) && has(it, "Back") }
        back.config[SemanticsActions.OnClick].action!!.invoke()
        host.idle()
        assertTrue(host.activity.isFinishing)
    }
}

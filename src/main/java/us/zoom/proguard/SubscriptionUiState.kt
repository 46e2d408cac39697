/*
 * Immutable screen state whose trial and status fields are private. They are set through the
 * constructor or copy and read only through the functions below.
 */
package us.zoom.proguard

/**
 * What the subscription screens render: the chosen period, the plan prices, the trial days of
 * each plan, those left on the plan the user holds and whether the plans are still loading or failed to load.
 */
data class SubscriptionUiState(
    val isAnnualSelected: Boolean = true,
    val months: Int = 12,
    val price: String = "",
    val total: Double = 0.0,
    val monthlyPrice: String = "",
    private val annualTrial: Int = 0,
    private val monthlyTrial: Int = 0,
    private val trialSubscribed: Boolean = false,
    private val subscribedTrial: Int = 0,
    private val loading: Boolean = false,
    private val error: Boolean = false,
) {
    fun annualTrialDays(): Int = annualTrial

    fun monthlyTrialDays(): Int = monthlyTrial

    fun isTrialSubscribed(): Boolean = trialSubscribed

    /** trial days left on the plan the user holds */
    fun subscribedTrialDays(): Int = subscribedTrial

    /** trial days the selected plan offers to a user who holds none */
    fun unsubscribedTrialDays(): Int = selectedTrialDays()

    fun isLoading(): Boolean = loading

    fun isError(): Boolean = error

    /**
     * With annualTrial 7 and monthlyTrial 3, an annual selection gives 7 and a monthly one gives
     * 3.
     */
    private fun selectedTrialDays(): Int = if (isAnnualSelected) annualTrial else monthlyTrial
}

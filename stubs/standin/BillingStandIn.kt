package standin

/**
 * Stands in for the store's billing service, which cannot be had here. It records each plan
 * handed to it and answers unpaid: not purchased, no trial used. Only a test's own call to
 * [setPurchased] answers otherwise.
 */
object BillingStandIn {
    val requested = mutableListOf<String>()
    private var purchased = false

    /** starts a purchase of the plan; true when the store reports it bought */
    fun purchase(plan: String): Boolean {
        requested.add(plan)
        return purchased
    }

    fun isSubscribed(): Boolean = purchased

    fun isTrialUsed(): Boolean = purchased

    fun setPurchased(value: Boolean) {
        purchased = value
    }
}

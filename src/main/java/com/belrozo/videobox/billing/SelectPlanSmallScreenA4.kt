/*
 * Another no-op callback; calling invoke has no effect at all.
 */
package com.belrozo.videobox.billing

internal object SelectPlanSmallScreenA4 : () -> Unit {
    override fun invoke() {}
}

/*
 * No-op callback object; invoking it does nothing and returns Unit.
 */
package com.belrozo.videobox.billing

internal object SelectPlanSmallScreenA3 : () -> Unit {
    override fun invoke() {}
}

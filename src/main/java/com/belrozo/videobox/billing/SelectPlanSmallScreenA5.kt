/*
 * Empty callback object; invoke performs no work and returns Unit.
 */
package com.belrozo.videobox.billing

internal object SelectPlanSmallScreenA5 : () -> Unit {
    override fun invoke() {}
}

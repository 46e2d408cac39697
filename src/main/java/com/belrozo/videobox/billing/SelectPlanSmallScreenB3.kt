/*
 * Function object with no arguments whose invoke does nothing.
 */
package com.belrozo.videobox.billing

object SelectPlanSmallScreenB3: () -> Unit {
    override fun invoke() {
    }
}

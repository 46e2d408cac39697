/*
 * Function object taking no arguments; invoking it changes nothing.
 */
package com.belrozo.videobox.billing

object SelectPlanSmallScreenB5: () -> Unit {
    override fun invoke() {
    }
}

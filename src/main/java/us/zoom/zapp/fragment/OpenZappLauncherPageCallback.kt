/*
 * Adapts the component's launcher-page handler into a function of the app context, forwarding each
 * call unchanged.
 */
package us.zoom.zapp.fragment

import us.zoom.zapp.protos.ZappProtos

internal class OpenZappLauncherPageCallback(
    private val component: ZappLauncherComponent
) : (ZappProtos.ZappContext) -> Unit {

    override fun invoke(zappContext: ZappProtos.ZappContext) {
        component.onOpenZappLauncherPage(zappContext)
    }
}

/*
 * Adapts the component's auth-page handler into a function of the auth info, forwarding each call
 * unchanged.
 */
package us.zoom.zapp.fragment

import us.zoom.zapp.protos.ZappProtos

internal class OpenAuthPageCallback(
    private val component: ZappLauncherComponent
) : (ZappProtos.ZappAuthInfo) -> Unit {

    override fun invoke(zappAuthInfo: ZappProtos.ZappAuthInfo) {
        component.onOpenAuthPage(zappAuthInfo)
    }
}

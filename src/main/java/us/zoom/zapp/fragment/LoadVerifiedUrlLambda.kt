/*
 * A callback that holds an app id, a redirect URL and a header map, and passes them with the fixed
 * value 1 to ZappLogic.loadUrl.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappManager

internal class LoadVerifiedUrlLambda(
    private val appId: String,
    private val redirectUrl: String,
    private val httpsHeadersMap: Map<String, String>
) : Function2<ZappLogic, ZappManager, Unit> {

    override fun invoke(logic: ZappLogic, manager: ZappManager) {
        logic.loadUrl(manager, 1, appId, redirectUrl, httpsHeadersMap)
    }
}

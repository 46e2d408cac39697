/*
 * Relaunches the app through the logic with a fixed error marker in place of its home URL.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappManager
import us.zoom.zapp.protos.ZappProtos

internal class NeedRestartAction(
    private val zappContext: ZappProtos.ZappContext
) : (ZappLogic, ZappManager) -> Unit {

    override fun invoke(logic: ZappLogic, manager: ZappManager) {
        // The returned web view is discarded.
        logic.launch(manager, zappContext.appId, "error:need_restart", zappContext.httpsHeadersMap)
    }
}

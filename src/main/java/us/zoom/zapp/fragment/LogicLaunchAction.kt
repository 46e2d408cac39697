package us.zoom.zapp.fragment

import kotlin.jvm.internal.Ref
import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappManager
import us.zoom.zapp.protos.ZappProtos

// Stores the web view returned by the logic launch in the shared holder.
internal class LogicLaunchAction(
    private val zappWebview: Ref.ObjectRef<Any?>,
    private val zappContext: ZappProtos.ZappContext
) : (ZappLogic, ZappManager) -> Unit {

    /**
     * Opens through logic.launch rather than manager.openWebView, and keeps whatever that call
     * returns.
     */
    override fun invoke(logic: ZappLogic, manager: ZappManager) {
        zappWebview.element = logic.launch(manager, zappContext.appId, zappContext.homeUrl, zappContext.httpsHeadersMap)
    }
}

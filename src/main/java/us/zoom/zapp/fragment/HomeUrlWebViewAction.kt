package us.zoom.zapp.fragment

import kotlin.jvm.internal.Ref
import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappManager
import us.zoom.zapp.protos.ZappProtos

// Stores the web view opened for the home URL in the shared holder.
internal class HomeUrlWebViewAction(
    private val zappWebview: Ref.ObjectRef<Any?>,
    private val zappContext: ZappProtos.ZappContext
) : (ZappLogic, ZappManager) -> Unit {

    /**
     * Each call replaces the holder's previous value, so readers must look only after invoke
     * returns.
     */
    override fun invoke(logic: ZappLogic, manager: ZappManager) {
        zappWebview.element = manager.openWebView(zappContext.appId, zappContext.homeUrl, zappContext.httpsHeadersMap, logic)
    }
}

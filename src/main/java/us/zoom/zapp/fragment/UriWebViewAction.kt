package us.zoom.zapp.fragment

import android.net.Uri
import kotlin.jvm.internal.Ref
import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappManager
import us.zoom.zapp.protos.ZappProtos

// Stores the web view opened for the given URI in the shared holder.
internal class UriWebViewAction(
    private val zappWebview: Ref.ObjectRef<Any?>,
    private val zappContext: ZappProtos.ZappContext,
    private val uri: Uri
) : (ZappLogic, ZappManager) -> Unit {

    override fun invoke(logic: ZappLogic, manager: ZappManager) {
        // Same as the home URL action, except the page comes from the given URI rather than the
        // context's home URL.
        zappWebview.element = manager.openWebView(zappContext.appId, uri.toString(), zappContext.httpsHeadersMap, logic)
    }
}

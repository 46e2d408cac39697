/*
 * Lets the launcher collectors and callbacks reach the page without depending on a fragment. It
 * offers the view models to collect from, plus entry points for auth results, contexts, title-bar
 * actions, the state flag, and auth and launcher pages. Each view model accessor may return null,
 * and collectCallBackEvents then skips that stream.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.ZappTitleBarAction
import us.zoom.zapp.protos.ZappProtos.ZappAuthInfo
import us.zoom.zapp.protos.ZappProtos.ZappAuthorizeResult
import us.zoom.zapp.protos.ZappProtos.ZappContext
import us.zoom.zapp.viewmodel.ZappCallBackViewModel
import us.zoom.zapp.viewmodel.ZappExternalViewModel
import us.zoom.zapp.viewmodel.ZappTitleBarViewModel
import us.zoom.zapp.viewmodel.ZappUIViewModel

/** What the launcher collectors and callbacks need from the page that shows the mini-apps. */
interface ZappLauncherComponent {

    /** The context of the app now shown, sent along when another app is installed from it. */
    val launchContext: ZappContext?

    fun callBackViewModel(): ZappCallBackViewModel?

    fun externalViewModel(): ZappExternalViewModel?

    fun titleBarViewModel(): ZappTitleBarViewModel?

    fun uiViewModel(): ZappUIViewModel?

    fun onAuthResultReceived(result: ZappAuthorizeResult)

    fun showDetailPageByZappContext(context: ZappContext)

    fun onHandleTitleBarAction(action: ZappTitleBarAction)

    /**
     * Receives each value of the callback state flag; the fragment's component shows or hides the
     * busy spinner with it.
     */
    fun updateFlag(flag: Boolean)

    fun onOpenAuthPage(info: ZappAuthInfo)

    fun onOpenZappLauncherPage(context: ZappContext)
}

/*
 * Opens an app by id. If ZappLogic can reopen a cached instance, it reuses that one; otherwise the
 * UI view model opens the app fresh.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.ZMLog
import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappManager

internal class OpenAppByAppIdLambda(
    private val appId: String,
    private val component: ZappAppComponent,
    private val homeUrl: String?
) : Function2<ZappLogic, ZappManager, Unit> {

    override fun invoke(logic: ZappLogic, manager: ZappManager) {
        // On a cache hit, this focuses the title, fires the JS running-context event and cancels
        // the component's pending runnable.
        if (logic.reopenCachedApp(manager, appId)) {
            ZMLog.e("ZappAppComponent", "Open opened zapp from cache.")
            // Throws ClassCastException if the host fragment is not a ZappAppFragment.
            val appFragment = component.getHostFragment() as ZappAppFragment
            appFragment.requestTitleFocus()
            component.getCommonZapp()?.triggerJsEventOnRunningContextChange(appId)
            component.onCachedAppOpened()
            component.getMainHandler().removeCallbacks(component.getPendingRunnable())
        } else {
            var opts = component.getOpenOptions()
            // The home URL is stored before openApp is called, and only when one was supplied.
            if (homeUrl != null) {
                component.getUiViewModel()?.setHomeUrl(appId, homeUrl)
            }
            component.getUiViewModel()?.openApp(appId, opts)
        }
    }
}

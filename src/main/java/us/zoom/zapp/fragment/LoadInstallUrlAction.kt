/*
 * Packages an install-URL load as a no-argument function to be run later.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappManager

internal class LoadInstallUrlAction(
    private val logic: ZappLogic,
    private val manager: ZappManager,
    private val component: ZappLauncherComponent,
    private val appId: String,
    private val launchMode: Int,
    private val installUrl: String
) : () -> Unit {

    override fun invoke() {
        // The launch context is read from the component when this runs, not when the action is
        // built.
        logic.loadInstallUrl(manager, component.launchContext, appId, launchMode, installUrl)
    }
}

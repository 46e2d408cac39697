/*
 * Reloads the app the manager finds for this id; nothing happens when no app matches.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappManager

internal class RefreshAppLambda(private val appId: String) : Function2<ZappLogic, ZappManager, Unit> {

    override fun invoke(logic: ZappLogic, manager: ZappManager) {
        manager.findApp(appId)?.reload()
    }
}

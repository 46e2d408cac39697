/*
 * Forwards each title bar action emitted by a flow to the component's onHandleTitleBarAction; the
 * next emission waits until that handler returns.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.ZappTitleBarAction

internal class TitleBarActionCollector(
    private val component: ZappLauncherComponent,
) : FlowCollector<ZappTitleBarAction> {
    override suspend fun emit(value: ZappTitleBarAction) {
        collectTitleBarAction(value)
    }

    suspend fun collectTitleBarAction(action: ZappTitleBarAction) {
        component.onHandleTitleBarAction(action)
    }
}

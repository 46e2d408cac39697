/*
 * Passes each emitted Zapp context to the component's showDetailPageByZappContext;
 * CallBackContextObserver collects the callback view model's context flow through it.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.zapp.protos.ZappProtos.ZappContext

internal class ZappContextCollector(
    private val component: ZappLauncherComponent,
) : FlowCollector<ZappContext> {
    override suspend fun emit(value: ZappContext) {
        collectContext(value)
    }

    suspend fun collectContext(context: ZappContext) {
        component.showDetailPageByZappContext(context)
    }
}

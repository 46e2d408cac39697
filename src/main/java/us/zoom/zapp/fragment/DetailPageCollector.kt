/*
 * Flow collector that turns each emitted Zapp context into a call to the component's
 * showDetailPageByZappContext, handling one context at a time.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.zapp.protos.ZappProtos.ZappContext

internal class DetailPageCollector(
    private val component: ZappLauncherComponent,
) : FlowCollector<ZappContext> {
    override suspend fun emit(value: ZappContext) {
        collectDetailContext(value)
    }

    suspend fun collectDetailContext(context: ZappContext) {
        component.showDetailPageByZappContext(context)
    }
}

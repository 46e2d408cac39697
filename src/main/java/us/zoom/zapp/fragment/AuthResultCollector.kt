/*
 * Adapts a flow of authorization results to the launcher component: each emitted result goes
 * unchanged to its auth-result handler, suspending until that handler returns.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.zapp.protos.ZappProtos.ZappAuthorizeResult

internal class AuthResultCollector(
    private val component: ZappLauncherComponent,
) : FlowCollector<ZappAuthorizeResult> {
    override suspend fun emit(value: ZappAuthorizeResult) {
        collectAuthResult(value)
    }

    suspend fun collectAuthResult(result: ZappAuthorizeResult) {
        component.onAuthResultReceived(result)
    }
}

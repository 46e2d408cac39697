/*
 * Applies each emitted boolean flag to the component first, then to its UI view model if one
 * exists.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class StateFlagCollector(
    private val component: ZappLauncherComponent,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        applyFlag(value)
    }

    suspend fun applyFlag(flag: Boolean) {
        component.updateFlag(flag)
        component.uiViewModel()?.setFlag(flag)
    }
}

/*
 * Collects in parallel child coroutines and returns only when all of them finish; a null view
 * model or flow ends its child at once, and a failure in one child cancels the others.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// Collects the auth results, contexts and state flag side by side until the caller's scope is cancelled.
internal suspend fun collectCallBackEvents(component: ZappLauncherComponent) {
    coroutineScope {
        launch { CallBackAuthCollector(component).collect() }
        launch { component.callBackViewModel()?.contextFlow()?.collect(ZappContextCollector(component)) }
        launch { component.callBackViewModel()?.stateFlow()?.collect(StateFlagCollector(component)) }
    }
}

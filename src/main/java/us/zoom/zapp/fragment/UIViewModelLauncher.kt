/*
 * Collects the UI view model's page state flow while the view lifecycle is at least
 * mainActiveState. Collection is cancelled below that state and restarted when it returns.
 */
package us.zoom.zapp.fragment

import androidx.lifecycle.repeatOnLifecycle

class UIViewModelLauncher(
    private val fragment: androidx.fragment.app.Fragment,
    private val mainActiveState: androidx.lifecycle.Lifecycle.State,
    private val component: ZappAppComponent
) {

    // Restarts collection each time the view lifecycle reaches mainActiveState.
    suspend fun launch() {
        val lifecycle = fragment.viewLifecycleOwner.lifecycle
        // Suspends until the view lifecycle is destroyed, so launch returns only then.
        lifecycle.repeatOnLifecycle(mainActiveState) {
            UIViewModelCollector(component).collect()
        }
    }
}

/*
 * Collects the title bar action flow while the fragment's view lifecycle is at least
 * mainActiveState. Collection is cancelled when the lifecycle drops below that state and restarts
 * when it returns.
 */
package us.zoom.zapp.fragment

import androidx.lifecycle.repeatOnLifecycle

class TitleBarViewModelLauncher(
    private val fragment: androidx.fragment.app.Fragment,
    private val mainActiveState: androidx.lifecycle.Lifecycle.State,
    private val component: ZappAppComponent
) {

    // Restarts collection each time the view lifecycle reaches mainActiveState.
    suspend fun launch() {
        // Throws IllegalStateException if the fragment currently has no view.
        val lifecycle = fragment.viewLifecycleOwner.lifecycle
        lifecycle.repeatOnLifecycle(mainActiveState) {
            TitleBarViewModelCollector(component).collect()
        }
    }
}

package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class CallBackStateObserver(
    private val fragment: Fragment,
    private val mainActiveState: Lifecycle.State,
    private val component: ZappLauncherComponent,
) {
    // Collects the callback state flow while the view lifecycle is at least mainActiveState.
    suspend fun observe() {
        fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
            // Cancelled when the view drops below mainActiveState; re-entry restarts it with a
            // fresh StateFlagCollector.
            component.callBackViewModel()?.stateFlow()?.collect(StateFlagCollector(component))
        }
    }
}

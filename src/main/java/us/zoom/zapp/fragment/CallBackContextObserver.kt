package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class CallBackContextObserver(
    private val fragment: Fragment,
    private val mainActiveState: Lifecycle.State,
    private val component: ZappLauncherComponent,
) {
    // Collects the callback context flow while the view lifecycle is at least mainActiveState.
    suspend fun observe() {
        // Suspends until the view is destroyed; each re-entry restarts collection, and a null view
        // model or flow collects nothing.
        fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
            component.callBackViewModel()?.contextFlow()?.collect(ZappContextCollector(component))
        }
    }
}

/*
 * Ties callback-event collection for the component to the fragment's view lifecycle.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

internal fun Fragment.launchCallBackObserver(
    mainActiveState: Lifecycle.State,
    component: ZappLauncherComponent
) {
    viewLifecycleOwner.lifecycleScope.launch {
        // Collection is cancelled when the view drops below this state and restarted when it
        // returns to it.
        viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
            collectCallBackEvents(component)
        }
    }
}

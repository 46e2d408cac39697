/*
 * Ties a suspend block to the fragment's view lifecycle and restarts it each time the view returns
 * to the chosen state. The three observer launchers use it with the default STARTED state.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs [block] each time the fragment's view lifecycle reaches [mainActiveState]
 * and cancels it when the view lifecycle falls below that state.
 */
inline fun Fragment.launchAndRepeatWithViewLifecycle(
    mainActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    crossinline block: suspend CoroutineScope.() -> Unit
) {
    // The view's scope cancels this when the view is destroyed; call only while the fragment has a
    // view.
    viewLifecycleOwner.lifecycleScope.launch {
        val lifecycle = viewLifecycleOwner.lifecycle
        // repeatOnLifecycle suspends until the view lifecycle is destroyed, so this coroutine
        // lasts as long as the view.
        lifecycle.repeatOnLifecycle(mainActiveState) {
            block()
        }
    }
}

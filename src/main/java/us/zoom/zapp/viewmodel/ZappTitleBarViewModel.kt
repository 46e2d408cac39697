/*
 * onAction queues the tap without suspending and returns the send result; each queued action
 * reaches one collector of actionFlow, in the order sent.
 */
package us.zoom.zapp.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import us.zoom.proguard.ZappTitleBarAction

/** Taps on the mini-app title bar, waiting until the page collects them. */
class ZappTitleBarViewModel : ViewModel() {

    private val actions = Channel<ZappTitleBarAction>(Channel.BUFFERED)

    val actionFlow: Flow<ZappTitleBarAction>? = actions.receiveAsFlow()

    fun onAction(action: ZappTitleBarAction) = actions.trySend(action)
}

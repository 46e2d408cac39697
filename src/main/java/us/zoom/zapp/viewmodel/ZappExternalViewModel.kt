/*
 * A buffered channel of contexts, read as a flow with each context going to one collector; show
 * never suspends and returns whether the context was queued.
 */
package us.zoom.zapp.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import us.zoom.zapp.protos.ZappProtos.ZappContext

/** Apps that other parts of the meeting ask to show. */
class ZappExternalViewModel : ViewModel() {

    private val events = Channel<ZappContext>(Channel.BUFFERED)

    val eventFlow: Flow<ZappContext> = events.receiveAsFlow()

    fun show(context: ZappContext) = events.trySend(context)
}

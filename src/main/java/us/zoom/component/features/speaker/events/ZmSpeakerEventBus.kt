/*
 * Implements EventBus over one hot MutableSharedFlow: subscribers launch collection jobs in a
 * scope they pass in, and publishers either suspend on emit or fire it from a launched coroutine.
 */
package us.zoom.component.features.speaker.events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import us.zoom.proguard.EventBus
import us.zoom.proguard.SpeakerEvent

internal class ZmSpeakerEventBus(): EventBus {

    companion object {
        private const val TAG = "ZmMeetingEventBus"
    }

    /**
     * With no replay and no buffer, an event reaches only collectors already subscribed, and with
     * no subscribers it is dropped.
     */
    private val events: MutableSharedFlow<SpeakerEvent> = MutableSharedFlow()

    /**
     * Each call starts a separate collection, and cancelling its Job stops only that subscriber.
     */
    override fun collectIn(scope: CoroutineScope, collector: suspend (SpeakerEvent) -> Unit): Job =
        events.onEach(collector).launchIn(scope)

    /**
     * Returns at once, and cancelling scope before the launch runs drops the event.
     */
    override fun emitInScope(scope: CoroutineScope, event: SpeakerEvent): Job =
        scope.launch { events.emit(event) }

    override suspend fun emit(event: SpeakerEvent) = events.emit(event)
}

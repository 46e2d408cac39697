/*
 * Routes three separate kinds of events (native, custom and join) through one hot shared flow per
 * kind. Subscribers attach with the collect functions, which run the block for each event in the
 * given scope and return a Job that cancels the subscription. Emitters either suspend or launch a
 * coroutine in a scope. The flows have no replay, so an event emitted while nobody collects is
 * lost, and a late subscriber sees only later events.
 */
package us.zoom.component.businessline.meeting.events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import us.zoom.proguard.CustomEvent
import us.zoom.proguard.EventBus2
import us.zoom.proguard.JoinEvent
import us.zoom.proguard.NativeEvent

class ZmMeetingEventBus : EventBus2 {

    /**
     * With no buffer, emit suspends until every current subscriber has taken the event, so a
     * collector still busy in its block holds up the emitter.
     */
    private val nativeEvents = MutableSharedFlow<NativeEvent>()
    private val customEvents = MutableSharedFlow<CustomEvent>()
    private val joinEvents = MutableSharedFlow<JoinEvent>()

    override fun collectNativeIn(scope: CoroutineScope, block: suspend (NativeEvent) -> Unit): Job {
        return nativeEvents
            .onEach(block)
            .launchIn(scope)
    }

    override fun collectCustomIn(scope: CoroutineScope, block: suspend (CustomEvent) -> Unit): Job {
        return customEvents
            .onEach(block)
            .launchIn(scope)
    }

    override fun collectJoinIn(scope: CoroutineScope, block: suspend (JoinEvent) -> Unit): Job {
        return joinEvents
            .onEach(block)
            .launchIn(scope)
    }

    /**
     * Lets non-suspending code publish; the returned Job completes once the emit has been
     * delivered.
     */
    override fun emitCustomEventInScope(scope: CoroutineScope, event: CustomEvent): Job {
        return scope.launch {
            customEvents.emit(event)
        }
    }

    override fun emitNativeEventInScope(scope: CoroutineScope, event: NativeEvent): Job {
        return scope.launch {
            nativeEvents.emit(event)
        }
    }

    override fun emitJoinEventInScope(scope: CoroutineScope, event: JoinEvent): Job {
        return scope.launch {
            joinEvents.emit(event)
        }
    }

    override suspend fun emitCustomEvent(event: CustomEvent) {
        customEvents.emit(event)
    }

    override suspend fun emitNativeEvent(event: NativeEvent) {
        nativeEvents.emit(event)
    }

    override suspend fun emitJoinEvent(event: JoinEvent) {
        joinEvents.emit(event)
    }

    companion object {
        private const val TAG = "ZmMeetingEventBus"
    }
}

/*
 * Declares two event buses and the event types they carry. EventBus2 keeps native, custom and join
 * events on separate streams. Each stream has a collector that runs inside a given CoroutineScope,
 * a non-suspending emitter bound to a scope, and a suspending emitter. EventBus does the same for
 * a single stream of SpeakerEvent. NativeEvent is sealed, so ValueEvent is its only subtype here,
 * while CustomEvent, JoinEvent and SpeakerEvent are open for subclasses.
 */
package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** The meeting event bus: native, custom and join events, each on its own stream. */
interface EventBus2 {
    /**
     * Each collector returns its Job, and that Job is the handle for stopping that one collection.
     */
    fun collectNativeIn(scope: CoroutineScope, block: suspend (NativeEvent) -> Unit): Job
    fun collectCustomIn(scope: CoroutineScope, block: suspend (CustomEvent) -> Unit): Job
    fun collectJoinIn(scope: CoroutineScope, block: suspend (JoinEvent) -> Unit): Job
    /**
     * These are the non-suspending counterparts of the emit functions below, for callers that are
     * not in a coroutine.
     */
    fun emitCustomEventInScope(scope: CoroutineScope, event: CustomEvent): Job
    fun emitNativeEventInScope(scope: CoroutineScope, event: NativeEvent): Job
    fun emitJoinEventInScope(scope: CoroutineScope, event: JoinEvent): Job
    suspend fun emitCustomEvent(event: CustomEvent)
    suspend fun emitNativeEvent(event: NativeEvent)
    suspend fun emitJoinEvent(event: JoinEvent)

    /** Listens to native events while scope lives. */
    fun subscribe(scope: CoroutineScope, block: suspend (NativeEvent) -> Unit): Job = collectNativeIn(scope, block)
}

/** Events from the native meeting side. */
sealed class NativeEvent {
    /** An event of a given type carrying one value (type 8, value 1: the conference is ready). */
    class ValueEvent(private val type: Int, private val value: Int) : NativeEvent() {
        fun type(): Int = type
        fun value(): Int = value
    }
}

/** Events raised by the meeting UI itself. */
open class CustomEvent

/** Events about joining a meeting. */
open class JoinEvent

/** The speaker feature's event bus. */
interface EventBus {
    fun collectIn(scope: CoroutineScope, collector: suspend (SpeakerEvent) -> Unit): Job
    fun emitInScope(scope: CoroutineScope, event: SpeakerEvent): Job
    suspend fun emit(event: SpeakerEvent)
}

/** An event of the speaker feature. */
open class SpeakerEvent

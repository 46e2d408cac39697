/*
 * Tracks the meeting state from the native events on the bus. The subscription lives as long as
 * the given scope, and only the conference-ready event changes the state.
 */
package us.zoom.component.businessline.meeting.lifecycle

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import us.zoom.component.businessline.meeting.api.IZmMeetingState
import us.zoom.proguard.EventBus2
import us.zoom.proguard.LifecycleManager
import us.zoom.proguard.NativeEvent

/**
 * Follows the meeting state from the native events on the bus: the conference-ready event
 * (type 8, value 1) moves it to Ready.
 */
class ZmMeetingLifecycleMgr(
    private val context: Context,
    private val scope: CoroutineScope,
    private val eventBus: EventBus2
) : LifecycleManager {

    /**
     * Volatile because the bus callback writes it and currentState may be read from another
     * thread.
     */
    @Volatile
    private var state: IZmMeetingState = IZmMeetingState.Idle

    init {
        eventBus.subscribe(scope) {
            // Every other event is ignored, and nothing here moves the state back to Idle.
            if (it is NativeEvent.ValueEvent && it.type() == 8 && it.value() == 1) {
                state = IZmMeetingState.Ready
            }
        }
    }

    override fun currentState(): IZmMeetingState = state
}

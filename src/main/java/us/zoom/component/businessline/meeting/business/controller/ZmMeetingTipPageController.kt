/*
 * Keeps the tip page's UI state in a flow. On prepare, it shows a connecting message while the
 * meeting lifecycle is still before Ready, then subscribes to native events. A value event of type
 * 8 carrying 1 clears that message. Nothing happens until onPrepare runs.
 */
package us.zoom.component.businessline.meeting.business.controller

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.businessline.meeting.api.IZmMeetingState
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.EventBus2
import us.zoom.proguard.LifecycleManager
import us.zoom.proguard.NativeEvent
import us.zoom.proguard.TipUiState
import us.zoom.videomeetings.R

class ZmMeetingTipPageController(
    private val lifecycleMgr: LifecycleManager,
    private val eventBus: EventBus2,
    private val appCtx: Context
) : ZmAbsComposePageController() {

    /**
     * The state is exposed read-only through stateView and written only by this controller.
     */
    private val state: MutableStateFlow<TipUiState> = MutableStateFlow(TipUiState())
    val stateView: StateFlow<TipUiState> = state

    override fun getContext(): Context = appCtx

    override fun onPrepare() {
        super.onPrepare()
        state.value = state.value.withMessage(getConnectingMessage())

        listenToNativeEvent()
    }

    /**
     * Only value 1 changes anything, and it clears the message; any other value is ignored.
     */
    private fun updateState(value: Int) {
        when (value) {
            1 -> {
                state.value = state.value.withMessage(null)
            }
        }
    }

    private fun getConnectingMessage(): Int? {
        // This relies on the enum's declaration order: Idle, Preparing and Prepared give the
        // connecting text, while Ready, Leaving and Leaved give null.
        return if (lifecycleMgr.currentState().ordinal < IZmMeetingState.Ready.ordinal) {
            R.string.zm_msg_connecting
        } else {
            null
        }
    }

    private fun listenToNativeEvent() {
        // The subscription is bound to the controller's lifecycle scope; events other than type-8
        // value events are dropped.
        eventBus.subscribe(getLifecycleScope()) {
            if (it is NativeEvent.ValueEvent) {
                when (it.type()) {
                    8 -> updateState(it.value())
                }
            }

        }
    }

    companion object {
        private const val TAG = "ZmMeetingTipPageController"
    }
}

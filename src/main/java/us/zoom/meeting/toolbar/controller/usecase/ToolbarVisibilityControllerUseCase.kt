/*
 * Turns toolbar show, hide, toggle, refresh and delayed-hide requests into cold flows of
 * ToolbarVisibilityState, using ToolbarVisibilityRepository for gating flags and the current
 * visibility. Repository checks inside a flow builder run only when the flow is collected, so each
 * collection sees fresh state. A flow emits zero, one or two states and leaves the collector to
 * act on them. An empty flow means the request was skipped. Two-state flows pair an immediate show
 * with a later hide carrying the intent's delayMillis.
 */
package us.zoom.meeting.toolbar.controller.usecase

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import us.zoom.proguard.DelayHideToolbarIntent
import us.zoom.proguard.HideToolbarIntent
import us.zoom.proguard.ShowToolbarIntent
import us.zoom.proguard.ShowToolbarWithAutoHideIntent
import us.zoom.proguard.SwitchToolbarVisibilityIntent
import us.zoom.proguard.ToolbarVisibilityRepository
import us.zoom.proguard.ToolbarVisibilityState
import us.zoom.proguard.ZMLog

/**
 * ToolbarVisibilityControllerUseCase
 * Pure business logic for toolbar visibility control
 */
class ToolbarVisibilityControllerUseCase(
    private val toolbarVisibilityRepository: ToolbarVisibilityRepository
) {

    companion object {
        private const val TAG = "ToolbarVisibilityControllerUseCase"
        const val DEFAULT_FLAGS = 0
    }

    // ========== Helper Methods ==========

    private val isToolbarShowing: Boolean
        get() = toolbarVisibilityRepository.isToolbarShowing()

    // ========== Toolbar Show/Hide ==========

    fun showToolbar(intent: ShowToolbarIntent): Flow<ToolbarVisibilityState> = flow {
        // Determine if the show should be skipped
        val skip = when (intent) {
            is ShowToolbarIntent.ConfReady,
            is ShowToolbarIntent.ShareStarted,
            is ShowToolbarIntent.ShareStopped,
            is ShowToolbarIntent.VideoChanged,
            is ShowToolbarIntent.AudioChanged,
            is ShowToolbarIntent.UserChanged -> !toolbarVisibilityRepository.isShowEnabled()
            is ShowToolbarIntent.SceneChanged,
            is ShowToolbarIntent.ActivityResumed -> !toolbarVisibilityRepository.shouldShowToolbar()
            else -> false // Other intents don't skip
        }

        // The skip decided above depends on the intent. Conference, share, video, audio and user
        // events are skipped when isShowEnabled is false. Scene changes and activity resumes are
        // skipped when shouldShowToolbar is false. Any other intent is never skipped here.
        ZMLog.e(TAG, "[showToolbar] intent:$intent, skip:$skip")

        // A skipped intent produces an empty flow, so the collector receives nothing rather than a
        // negative state.
        if (!skip) {
            emit(ToolbarVisibilityState(
                shouldShow = true,
                isCurrentlyShowing = isToolbarShowing
            ))
        }
    }

    /**
     * ForceHide alone is exempt from the hide-blocked and locked checks. For example, AutoHide
     * while the toolbar is locked starts with skip set to true.
     */
    fun hideToolbar(intent: HideToolbarIntent): Flow<ToolbarVisibilityState> = flow {
        // Determine if the hide should be skipped
        var skip = (toolbarVisibilityRepository.isHideBlocked() ||
                toolbarVisibilityRepository.isToolbarLocked()) &&
                intent != HideToolbarIntent.ForceHide

        var shouldForceHide = false

        // This block can only add a skip, never clear one. AutoHideForced therefore is still
        // stopped by a lock or hide block, and also by disabled auto-hide. When it passes, it
        // marks the state as forced.
        when (intent) {
            is HideToolbarIntent.AutoHideForced -> {
                shouldForceHide = true
                if (!toolbarVisibilityRepository.isAutoHideEnabled()) {
                    skip = true
                }
            }
            is HideToolbarIntent.AutoHide -> {
                if (!toolbarVisibilityRepository.isAutoHideEnabled()) {
                    skip = true
                }
            }
        }

        ZMLog.e(TAG, "[hideToolbar] intent:$intent, skip:$skip")

        if (!skip) {
            emit(ToolbarVisibilityState(
                shouldShow = false,
                isCurrentlyShowing = isToolbarShowing,
                isForced = shouldForceHide
            ))
        }
    }

    // ========== Refresh ==========

    fun refreshToolbar(): Flow<ToolbarVisibilityState> {
        // This log runs when refreshToolbar is called, not when the returned flow is collected.
        ZMLog.e(TAG, "[refreshToolbar]")
        return flow {
            // Hide takes priority. A show is emitted only when the toolbar should show, or is
            // locked, and is not already showing. Otherwise the flow is empty.
            if (toolbarVisibilityRepository.shouldHideToolbar()) {
                emit(ToolbarVisibilityState(
                    shouldShow = false,
                    isCurrentlyShowing = isToolbarShowing
                ))
            } else if ((toolbarVisibilityRepository.shouldShowToolbar() ||
                        toolbarVisibilityRepository.isToolbarLocked()) && !isToolbarShowing
            ) {
                ZMLog.d(TAG, "[refreshToolbar] should show tool bar when refresh")
                emit(ToolbarVisibilityState(
                    shouldShow = true,
                    isCurrentlyShowing = false
                ))
            }
        }
    }

    // ========== Delayed Hide ==========

    fun delayHideToolbar(intent: DelayHideToolbarIntent): Flow<ToolbarVisibilityState> = flow {
        // isDelayHideBlocked is the only gate here. Lock and hide-block flags are not consulted.
        val skip = toolbarVisibilityRepository.isDelayHideBlocked()
        ZMLog.e(TAG, "[delayHideToolbar] intent:$intent, skip:$skip")

        if (!skip) {
            emit(ToolbarVisibilityState(
                shouldShow = false,
                isCurrentlyShowing = isToolbarShowing,
                delayMillis = intent.delayMillis
            ))
        }
    }

    // ========== Visibility Switch ==========

    fun switchToolbarVisibility(
        intent: SwitchToolbarVisibilityIntent
    ): Flow<ToolbarVisibilityState> = flow {
        // Drive-scene conditions or shouldHideToolbar produce a hide state even if the toolbar is
        // already hidden, and this is checked before the lock.
        if (toolbarVisibilityRepository.isInDriveScene() ||
            toolbarVisibilityRepository.isDriveSceneVisible() ||
            toolbarVisibilityRepository.shouldHideToolbar()
        ) {
            ZMLog.e(TAG, "[switchToolbarVisibility] in drive scene")
            emit(ToolbarVisibilityState(
                shouldShow = false,
                isCurrentlyShowing = isToolbarShowing
            ))
            return@flow
        }

        // A locked toolbar cannot be toggled, so the flow ends without emitting.
        if (toolbarVisibilityRepository.isToolbarLocked()) {
            return@flow
        }

        // For example, currentState true gives nextState false and isFromSwitch false.
        // currentState false gives a show with isFromSwitch true.
        val currentState = isToolbarShowing
        val nextState = !currentState

        emit(ToolbarVisibilityState(
            shouldShow = nextState,
            isCurrentlyShowing = currentState,
            isFromSwitch = nextState
        ))

        // Once shown by the switch, schedule the auto hide
        if (nextState && toolbarVisibilityRepository.isAutoHideEnabled()) {
            // The follow-up hide is emitted only after a toggle to shown, and assumes
            // isCurrentlyShowing is true rather than reading it again.
            emit(ToolbarVisibilityState(
                shouldShow = false,
                isCurrentlyShowing = true,
                delayMillis = intent.delayMillis
            ))
        }
    }

    // ========== Auto Hide ==========

    fun showToolbarWithAutoHide(
        intent: ShowToolbarWithAutoHideIntent
    ): Flow<ToolbarVisibilityState> {
        // As in refreshToolbar, this log runs when the method is called, not on collection.
        ZMLog.e(TAG, "[showToolbarWithAutoHide] intent:$intent")
        return flow {
            // The show is not gated by any repository flag, unlike showToolbar.
            emit(ToolbarVisibilityState(
                shouldShow = true,
                isCurrentlyShowing = isToolbarShowing
            ))

            if (toolbarVisibilityRepository.isAutoHideEnabled()) {
                // isToolbarShowing is read again at this point. If the collector acted on the
                // first state before resuming the flow, this value can differ from the one in the
                // first emission.
                emit(ToolbarVisibilityState(
                    shouldShow = false,
                    isCurrentlyShowing = isToolbarShowing,
                    delayMillis = intent.delayMillis
                ))
            }
        }
    }

    // ========== Intent Checks ==========

    fun isBlockingIntent(intent: ShowToolbarIntent): Boolean {
        // These eight interaction intents return true. Every other intent, including the ones
        // gated in showToolbar, returns false.
        return when (intent) {
            is ShowToolbarIntent.TapScreen,
            is ShowToolbarIntent.DoubleTap,
            is ShowToolbarIntent.KeyEvent,
            is ShowToolbarIntent.HoverEvent,
            is ShowToolbarIntent.OrientationChanged,
            is ShowToolbarIntent.NewMessage,
            is ShowToolbarIntent.MenuOpened,
            is ShowToolbarIntent.SwitchCamera -> true
            else -> false
        }
    }

    // ========== Activity Binding ==========

    fun bindToActivity(fragmentActivity: FragmentActivity) {
        // The activity is passed to the repository unchanged.
        toolbarVisibilityRepository.bindActivity(fragmentActivity)
    }
}

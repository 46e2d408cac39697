/*
 * Names the requests that show or hide the meeting toolbar, and the state a decision produces. The
 * show requests form a sealed set, so a when over them is exhaustive. Each singleton is matched by
 * identity, while the delay intents are data classes, so two with the same delayMillis are equal.
 */
package us.zoom.proguard

/** What asks the toolbar to show. */
sealed class ShowToolbarIntent {
    object ConfReady : ShowToolbarIntent()
    object ShareStarted : ShowToolbarIntent()
    object ShareStopped : ShowToolbarIntent()
    object VideoChanged : ShowToolbarIntent()
    object AudioChanged : ShowToolbarIntent()
    object UserChanged : ShowToolbarIntent()
    object SceneChanged : ShowToolbarIntent()
    object ActivityResumed : ShowToolbarIntent()
    object TapScreen : ShowToolbarIntent()
    object DoubleTap : ShowToolbarIntent()
    object KeyEvent : ShowToolbarIntent()
    object HoverEvent : ShowToolbarIntent()
    object OrientationChanged : ShowToolbarIntent()
    object NewMessage : ShowToolbarIntent()
    object MenuOpened : ShowToolbarIntent()
    object SwitchCamera : ShowToolbarIntent()
}

/** What asks the toolbar to hide; open (not sealed) because hideToolbar matches only the auto kinds. */
abstract class HideToolbarIntent {
    object ForceHide : HideToolbarIntent()
    object AutoHideForced : HideToolbarIntent()
    object AutoHide : HideToolbarIntent()
}

data class DelayHideToolbarIntent(val delayMillis: Long)

data class SwitchToolbarVisibilityIntent(val delayMillis: Long)

data class ShowToolbarWithAutoHideIntent(val delayMillis: Long)

/** One decision about the toolbar; delayMillis > 0 asks for the hide after that delay. */
data class ToolbarVisibilityState(
    val shouldShow: Boolean,
    val isCurrentlyShowing: Boolean,
    val isForced: Boolean = false,
    val delayMillis: Long = 0,
    val isFromSwitch: Boolean = false
)

/** Told each time the toolbar is shown (true) or hidden (false). */
fun interface OnToolbarVisibilityChangedListener {
    /**
     * This is a fun interface, so a Kotlin lambda can serve as the listener.
     */
    fun onToolbarVisibilityChanged(visible: Boolean)
}

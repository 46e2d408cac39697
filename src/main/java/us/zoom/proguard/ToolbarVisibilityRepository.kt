/*
 * Holds plain flags and the toolbar's shown state, with no scheduling of its own. Callers read the
 * flags to decide, then report the outcome through setToolbarShowing.
 */
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType
import java.lang.ref.WeakReference

/**
 * The toolbar's state and the meeting conditions its show/hide decisions read. A change of the
 * shown state is posted to the conference's ON_TOOLBAR_VISIBILITY live data.
 */
class ToolbarVisibilityRepository {

    /**
     * Until bindActivity is called, this reference is empty, and isShowEnabled then treats the
     * activity as not finishing.
     */
    private var activity = WeakReference<FragmentActivity>(null)
    private var toolbarShowing = false
    private var showEnabled = true
    private var hideBlocked = false
    private var toolbarLocked = false
    private var autoHideEnabled = true
    private var delayHideBlocked = false
    private var inDriveScene = false
    private var driveSceneVisible = false

    fun bindActivity(fragmentActivity: FragmentActivity) {
        activity = WeakReference(fragmentActivity)
    }

    fun isToolbarShowing(): Boolean = toolbarShowing

    fun setToolbarShowing(showing: Boolean) {
        // Repeated calls with the same value post nothing, so observers of the live data see only
        // real changes.
        if (toolbarShowing == showing) return
        toolbarShowing = showing
        AddOrRemoveConfLiveDataImpl.getConfLiveData(ZmConfLiveDataType.ON_TOOLBAR_VISIBILITY).value = showing
    }

    /** Meeting-event shows (conf ready, share, video, audio, user) are allowed. */
    fun isShowEnabled(): Boolean = showEnabled && activity.get()?.isFinishing != true

    fun setShowEnabled(enabled: Boolean) {
        showEnabled = enabled
    }

    /**
     * False while in the drive scene, after setShowEnabled(false), or once the bound activity is
     * finishing.
     */
    fun shouldShowToolbar(): Boolean = isShowEnabled() && !shouldHideToolbar()

    /** Something on screen (a menu, a dialog) keeps the toolbar up. */
    fun isHideBlocked(): Boolean = hideBlocked

    fun setHideBlocked(blocked: Boolean) {
        hideBlocked = blocked
    }

    fun isToolbarLocked(): Boolean = toolbarLocked

    fun setToolbarLocked(locked: Boolean) {
        toolbarLocked = locked
    }

    fun isAutoHideEnabled(): Boolean = autoHideEnabled

    fun setAutoHideEnabled(enabled: Boolean) {
        autoHideEnabled = enabled
    }

    fun shouldHideToolbar(): Boolean = inDriveScene

    /**
     * Either flag blocks a delayed hide, so a hide block also stops delayed hides.
     */
    fun isDelayHideBlocked(): Boolean = delayHideBlocked || hideBlocked

    fun setDelayHideBlocked(blocked: Boolean) {
        delayHideBlocked = blocked
    }

    fun isInDriveScene(): Boolean = inDriveScene

    fun isDriveSceneVisible(): Boolean = driveSceneVisible

    /**
     * Both drive-scene flags change together; shouldHideToolbar reads only the first.
     */
    fun setDriveScene(inScene: Boolean, visible: Boolean) {
        inDriveScene = inScene
        driveSceneVisible = visible
    }
}

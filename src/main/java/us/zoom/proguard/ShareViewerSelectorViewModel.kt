/*
 * Turns the current share source's display mode into a ShareType held in a StateFlow. The activity
 * is reached through a weak reference, so this view model, which can outlive the activity, does
 * not keep it alive.
 */
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import us.zoom.meeting.sharesource.viewmodel.ShareSourceViewModel.Companion.obtain
import java.lang.ref.WeakReference

/** Picks the viewer for the displayed share source: present mode or the normal viewer. */
class ShareViewerSelectorViewModel(fragmentActivity: FragmentActivity?) : ViewModel() {

    private var activity = WeakReference(fragmentActivity)
    private val shareTypeState = MutableStateFlow<ShareType?>(null)

    fun shareTypeFlow(): Flow<ShareType?>? = shareTypeState.asStateFlow()

    fun bindActivity(fragmentActivity: FragmentActivity) {
        activity = WeakReference(fragmentActivity)
    }

    /** A source is viewed in present mode when it is shared that way; no source keeps the last type. */
    fun onSourceStateChanged() {
        // A collected activity also returns early. The flow stays null until the first status
        // arrives. Setting the same type again emits nothing, since a StateFlow skips equal
        // values.
        val info = activity.get()?.obtain()?.currentShareSourceStatus ?: return
        shareTypeState.value = if (info.displayMode == ShareSourceInfo.PRESENT_MODE) ShareType.Present else ShareType.Normal
    }
}

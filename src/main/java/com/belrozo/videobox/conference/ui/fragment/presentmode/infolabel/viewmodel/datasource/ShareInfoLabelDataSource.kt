/*
 * Gives the label logic three things: the current share source from the activity's share source
 * view model, the receiving state from the share UI listener registry, and formatted strings. The
 * activity is held weakly, so the activity-backed calls return null once it is gone.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.datasource

import androidx.fragment.app.FragmentActivity
import us.zoom.meeting.sharesource.viewmodel.ShareSourceViewModel.Companion.obtain
import us.zoom.proguard.ShareSourceInfo
import us.zoom.proguard.ShareUIListenerRegistry
import java.lang.ref.WeakReference

/** Reads the displayed share source and whether its content is arriving, for the activity's meeting. */
class ShareInfoLabelDataSource(fragmentActivity: FragmentActivity) {

    private var activity = WeakReference(fragmentActivity)

    /**
     * Lets a recreated activity replace the old reference.
     */
    fun setActivity(fragmentActivity: FragmentActivity) {
        activity = WeakReference(fragmentActivity)
    }

    fun getDisplayShareSource(): ShareSourceInfo? = activity.get()?.obtain()?.currentShareSourceStatus

    /**
     * Does not need the activity, so it keeps answering after the activity is gone.
     */
    fun isReceivingShareContent(userId: Int): Boolean =
        ShareUIListenerRegistry.getInstance().isReceivingShareContent(userId)

    fun getString(resId: Int, vararg args: Any): String? = activity.get()?.getString(resId, *args)
}

/*
 * Turns the data source's displayed share source into the waiting and viewing label strings. Each
 * returns null when there is nothing to show.
 */
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.datasource.ShareInfoLabelDataSource
import us.zoom.videomeetings.R

/** Builds the label texts from the displayed share source. */
class ShareInfoLabelRepository(private val shareInfoLabelDataSource: ShareInfoLabelDataSource) {

    /**
     * Forwards the activity to the data source, which the string lookups below go through.
     */
    fun setActivity(fragmentActivity: FragmentActivity) {
        shareInfoLabelDataSource.setActivity(fragmentActivity)
    }

    /** "Waiting for X to share" while X's source is shown but none of its content has arrived. */
    fun getWaitingInfo(): String? {
        val source = shareInfoLabelDataSource.getDisplayShareSource() ?: return null
        // Once the sharer's content is being received, the waiting text gives way, so this returns
        // null.
        if (shareInfoLabelDataSource.isReceivingShareContent(source.userId)) return null
        return shareInfoLabelDataSource.getString(R.string.zm_share_info_label_waiting, source.userName)
    }

    fun getShareUserInfo(): String? {
        val source = shareInfoLabelDataSource.getDisplayShareSource() ?: return null
        // Null only when no source is displayed. Otherwise the viewing text names the sharer, with
        // an empty name if userName was left at its default.
        return shareInfoLabelDataSource.getString(R.string.zm_share_info_label_viewing, source.userName)
    }
}

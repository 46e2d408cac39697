/*
 * Intent types the share info label reacts to, grouped by source, plus the label's two states.
 */
package us.zoom.proguard

import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.intent.IShareInfoLabelIntent

sealed class WaitingInfoIntent : IShareInfoLabelIntent {
    /**
     * Refresh is a class, not an object, so each Refresh is a new instance and two never compare
     * equal.
     */
    class Refresh : WaitingInfoIntent()
    /**
     * An object, so every Dismiss is the same shared instance.
     */
    object Dismiss : WaitingInfoIntent()
}

sealed class ShareUserInfoIntent : IShareInfoLabelIntent {
    class Show : ShareUserInfoIntent()
    /** flag true hides the label, false fetches it again. */
    class Update(val flag: Boolean) : ShareUserInfoIntent()
    object Clear : ShareUserInfoIntent()
}

/** Share content events the label hears. */
sealed class ShareIntent : IShareInfoLabelIntent {
    object StartReceivingContent : ShareIntent()
}

/** Toolbar events the label hears. */
sealed class ToolbarIntent : IShareInfoLabelIntent {
    /**
     * A data class, so two VisibilityChanged values with the same flag are equal.
     */
    data class VisibilityChanged(val visible: Boolean) : ToolbarIntent()
}

/** The waiting text, null when nothing is awaited. */
data class WaitingInfoState(val waitingInfo: String? = null)

/** The sharer's label text, null when the label is hidden. */
data class ShareUserInfoState(val userInfo: String?)

/*
 * Buffers the two label texts so updates sent before the panel view exists are not lost: each
 * update is cached and forwarded when a view is bound, and bindView replays both cached texts into
 * the new view.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.proxy

import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.view.ShareInfoLabelPanelView

/** Keeps the latest label texts and hands them to the panel view once it exists. */
class ShareInfoLabelProxy {
    private var waitingInfo: String? = null
    private var shareUserInfo: String? = null
    private var panelView: ShareInfoLabelPanelView? = null

    fun bindView(view: ShareInfoLabelPanelView) {
        panelView = view
        view.showWaitingInfo(waitingInfo)
        view.showShareUserInfo(shareUserInfo)
    }

    fun updateWaitingInfo(info: String?) {
        waitingInfo = info
        panelView?.showWaitingInfo(info)
    }

    fun updateShareUserInfo(info: String?) {
        shareUserInfo = info
        panelView?.showShareUserInfo(info)
    }
}

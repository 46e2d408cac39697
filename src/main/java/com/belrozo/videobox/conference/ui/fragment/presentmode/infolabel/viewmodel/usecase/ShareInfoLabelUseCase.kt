/*
 * Wraps the repository in cold single-value flows: each collection calls the repository anew,
 * emits one state and completes, so a collector re-reads by collecting again.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.usecase

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import us.zoom.proguard.ShareInfoLabelRepository
import us.zoom.proguard.ShareUserInfoState
import us.zoom.proguard.WaitingInfoState

/** Cold flows of the label's states, read from the repository when collected. */
class ShareInfoLabelUseCase(private val shareInfoLabelRepository: ShareInfoLabelRepository) {

    /**
     * Forwards to the repository, which the flows read only when collected.
     */
    fun setActivity(fragmentActivity: FragmentActivity) {
        shareInfoLabelRepository.setActivity(fragmentActivity)
    }

    fun waitingInfoFlow(): Flow<WaitingInfoState> = flow {
        emit(WaitingInfoState(shareInfoLabelRepository.getWaitingInfo()))
    }

    fun shareUserInfoFlow(): Flow<ShareUserInfoState> = flow {
        emit(ShareUserInfoState(shareInfoLabelRepository.getShareUserInfo()))
    }

    fun hiddenShareUserInfoFlow(): Flow<ShareUserInfoState> = flow {
        // Emits a null user-text state without reading the repository.
        emit(ShareUserInfoState(null))
    }
}

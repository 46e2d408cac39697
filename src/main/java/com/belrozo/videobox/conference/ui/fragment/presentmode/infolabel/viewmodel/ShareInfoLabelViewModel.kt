/*
 * Holds two label states, waiting info and share user info, and changes them in response to
 * intents passed to sendIntent. Each handler asks the use case for a flow and collects it in
 * viewModelScope, and a collector copies every emitted value into the matching MutableStateFlow. A
 * collector started in init watches the share user state and, each time it holds a user, restarts
 * one delayed job that later sends Clear. That job field is shared by several paths, which
 * replace, cancel or null it.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.intent.IShareInfoLabelIntent
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.usecase.ShareInfoLabelUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import us.zoom.proguard.ZMLog as Logger
import us.zoom.proguard.ShareIntent
import us.zoom.proguard.ShareUserInfoIntent
import us.zoom.proguard.ShareUserInfoState
import us.zoom.proguard.ToolbarIntent
import us.zoom.proguard.WaitingInfoIntent
import us.zoom.proguard.WaitingInfoState

class ShareInfoLabelViewModel(
    private val shareInfoLabelUseCase: ShareInfoLabelUseCase
) : ViewModel() {
    companion object {
        /**
         * Delay before the auto-hide job sends Clear: a label shown at t=0 is cleared at about t=5
         * s unless a newer user value restarts the timer.
         */
        private const val DELAY_MS: Long = 5000L

        private const val TAG = "ShareInfoLabelViewModel"

        /**
         * Returns null when the fragment has no activity; otherwise the view model is scoped to
         * this fragment, so repeat calls return the same instance and the factory only runs on
         * first creation.
         */
        fun Fragment.shareInfoLabelViewModel(): ShareInfoLabelViewModel? {
            val activity = activity ?: return null
            val factory = ShareInfoLabelViewModelFactory(activity)
            return ViewModelProvider(this, factory).get(
                ShareInfoLabelViewModel::class.java
            )
        }
    }

    /**
     * Pending auto-hide job; delayToHideShareUserInfo cancels the one held here before launching a
     * new one.
     */
    private var job: Job? = null

    // 1.WaitingInfo的状态数据
    private val waitingInfoMutable = MutableStateFlow(
        WaitingInfoState(null)
    )
    val waitingInfo: StateFlow<WaitingInfoState> = waitingInfoMutable.asStateFlow()

    // 2.共享用户信息的状态数据
    private val shareUserInfoMutable = MutableStateFlow(
        ShareUserInfoState(null)
    )
    val shareUserInfo: StateFlow<ShareUserInfoState> = shareUserInfoMutable.asStateFlow()

    /**
     * Forwards the activity to the use case; the view model keeps no reference to it.
     */
    fun setActivity(fragmentActivity: FragmentActivity) {
        shareInfoLabelUseCase.setActivity(fragmentActivity)
    }

    init {
        // 有共享用户信息时，延时后自动隐藏
        viewModelScope.launch {
            // Runs for the life of viewModelScope; because StateFlow skips a value equal to the
            // current one, such an update does not restart the timer.
            shareUserInfoMutable.collect(ShareUserInfoCollector(this@ShareInfoLabelViewModel))
        }
    }

    fun sendIntent(intent: IShareInfoLabelIntent) {
        // Intents of any type not matched below are logged and otherwise ignored.
        Logger.e(TAG, "[sendIntent] intent:${intent}")
        if (intent is WaitingInfoIntent) {
            handleWaitingInfoIntent(intent)
        } else if (intent is ShareUserInfoIntent) {
            handleShareUserInfoIntent(intent)
        } else if (intent is ShareIntent.StartReceivingContent) {
            // The start of received content is handled the same way as an explicit Show.
            handleShareUserInfoIntent(ShareUserInfoIntent.Show())
        } else if (intent is ToolbarIntent.VisibilityChanged) {
            // The label hides with the toolbar and is fetched again when the toolbar shows.
            handleShareUserInfoIntent(ShareUserInfoIntent.Update(!intent.visible))
        }
    }

    private fun handleWaitingInfoIntent(intent: WaitingInfoIntent) {
        // Refresh and Dismiss take the same path and fetch both waiting info and share user info
        // again.
        when (intent) {
            is WaitingInfoIntent.Refresh,
            WaitingInfoIntent.Dismiss -> {
                showWaitingInfo()
                showShareUserInfo()
            }
        }
    }

    private fun handleShareUserInfoIntent(intent: ShareUserInfoIntent) {
        when (intent) {
            is ShareUserInfoIntent.Show -> {
                showWaitingInfo()
                showShareUserInfo()
            }
            is ShareUserInfoIntent.Update -> {
                // A true flag hides the label and cancels the timer, and a false flag fetches it
                // again; a VisibilityChanged with visible=false arrives here as flag true.
                if (intent.flag) {
                    clearShareUserInfo()
                } else {
                    showShareUserInfo()
                }
            }
            ShareUserInfoIntent.Clear -> {
                // 先丢弃当前的隐藏任务而不取消它，再清除
                job = null
                clearShareUserInfo()
            }
        }
    }

    private fun clearShareUserInfo() {
        // Cancelling first stops an older timer from firing Clear after the hidden state has been
        // emitted.
        job?.cancel()
        job = null
        val hiddenFlow = shareInfoLabelUseCase.hiddenShareUserInfoFlow()
        processShareUserInfoData(hiddenFlow)
    }

    private fun showShareUserInfo() {
        val shareUserInfoFlow = shareInfoLabelUseCase.shareUserInfoFlow()
        processShareUserInfoData(shareUserInfoFlow)
    }

    private fun showWaitingInfo() {
        val waitingInfoFlow = shareInfoLabelUseCase.waitingInfoFlow()
        processWaitingInfoData(waitingInfoFlow)
    }

    private fun processWaitingInfoData(flow: Flow<WaitingInfoState>) {
        // Each call starts a new collection and earlier ones are left running, so when several
        // overlap, the last value emitted wins.
        viewModelScope.launch {
            flow.collect(
                WaitingInfoCollector(
                    this@ShareInfoLabelViewModel
                )
            )
        }
    }

    private fun processShareUserInfoData(flow: Flow<ShareUserInfoState>) {
        // Results go through ShareUserInfoStateCollector, which also drops the timer when the user
        // is null.
        viewModelScope.launch {
            flow.collect(
                ShareUserInfoStateCollector(
                    this@ShareInfoLabelViewModel
                )
            )
        }
    }

    // DELAY_MS 后发送 Clear 隐藏共享用户信息
    private suspend fun delayToHideShareUserInfo() {
        job?.cancel()
        // The delay runs in its own coroutine, so this function returns at once and the init
        // collector can take the next state.
        job = viewModelScope.launch {
            delay(DELAY_MS)
            // Clear goes back through sendIntent, so it is logged and handled like any intent from
            // outside.
            sendIntent(ShareUserInfoIntent.Clear)
        }
    }

    private class WaitingInfoCollector(
        private val viewModel: ShareInfoLabelViewModel
    ) : FlowCollector<WaitingInfoState> {
        override suspend fun emit(value: WaitingInfoState) {
            viewModel.waitingInfoMutable.update {
                value
            }
        }
    }

    private class ShareUserInfoStateCollector(
        private val viewModel: ShareInfoLabelViewModel
    ) : FlowCollector<ShareUserInfoState> {
        override suspend fun emit(value: ShareUserInfoState) {
            // A null user means the label is hidden, so any pending auto-hide job is cancelled and
            // dropped before the state is published.
            val newState = if (value.userInfo == null) {
                viewModel.job?.cancel()
                viewModel.job = null
                value
            } else {
                value
            }
            viewModel.shareUserInfoMutable.update {
                newState
            }
        }
    }

    private class ShareUserInfoCollector(
        private val viewModel: ShareInfoLabelViewModel
    ) : FlowCollector<ShareUserInfoState> {
        override suspend fun emit(value: ShareUserInfoState) {
            // Only a non-null user schedules a hide; a null value leaves the timer as it is.
            if (value.userInfo != null) {
                viewModel.delayToHideShareUserInfo()
            }
        }
    }
}

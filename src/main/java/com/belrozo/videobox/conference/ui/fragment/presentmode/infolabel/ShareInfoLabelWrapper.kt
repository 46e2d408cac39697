/*
 * Gates a share info label panel behind the disabled flag and wires it between a view model, a
 * proxy and conference callbacks. The init step collects two view model state flows over the
 * fragment's view lifecycle and pushes each value into the proxy. The panel view from
 * createPanelView reads from that same proxy. Share content and toolbar visibility callbacks
 * travel the other way, as intents sent to the view model. The view model is fetched through the
 * callback on every access, so each path does nothing while it returns null.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel

import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.belrozo.videobox.conference.jni.share.SimpleZoomShareUIListener
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.delegate.ShareInfoLabelPanelConfCommandDelegate
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.proxy.ShareInfoLabelProxy
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.view.ShareInfoLabelPanelView
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.ShareInfoLabelViewModel

import kotlinx.coroutines.flow.FlowCollector

import us.zoom.zapp.fragment.launchAndRepeatWithViewLifecycle
import us.zoom.proguard.ZMLog as AppLog
import us.zoom.proguard.OnToolbarVisibilityChangedListener
import us.zoom.proguard.ShareIntent
import us.zoom.proguard.ShareUIListenerRegistry
import us.zoom.proguard.ShareUserInfoState
import us.zoom.proguard.ToolbarIntent
import us.zoom.proguard.WaitingInfoState

class ShareInfoLabelWrapper(
    private val disabled: Boolean,
    private val shareInfoLabelViewModelCallback: () -> ShareInfoLabelViewModel?,
) {
    companion object {
        private const val TAG = "ShareInfoLabelWrapper"
    }

    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so each of these lazy members must be first
     * touched from a single thread.
     */
    private val shareInfoLabelStatusChangedListener by lazy(LazyThreadSafetyMode.NONE) {
        ToolbarVisibilityListener()
    }

    /**
     * The delegate holds the toolbar listener, so visibility changes it reports become
     * ToolbarIntent values on the view model.
     */
    private val confCommandDelegate by lazy(LazyThreadSafetyMode.NONE) {
        ShareInfoLabelPanelConfCommandDelegate(shareInfoLabelStatusChangedListener)
    }

    /**
     * One proxy instance is the only link between the flow collectors and every panel view built
     * by createPanelView.
     */
    private val shareInfoLabelProxy by lazy(LazyThreadSafetyMode.NONE) {
        ShareInfoLabelProxy()
    }

    private val shareUIListener by lazy(LazyThreadSafetyMode.NONE) {
        ShareContentListener()
    }

    /**
     * Not cached: a null result here skips init's setup, and later callbacks drop their intents.
     */
    private val viewModel: ShareInfoLabelViewModel?
        get() = shareInfoLabelViewModelCallback.invoke()

    private val isValid: Boolean
        get() = !disabled

    fun init(fragment: Fragment) {
        // When disabled or the view model is null, no collectors or listener registration happen
        // at all.
        viewModel?.takeIf { isValid }?.let { viewModel ->
            fragment.launchAndRepeatWithViewLifecycle {
                viewModel.waitingInfo.collect(WaitingInfoStateCollector())
            }

            fragment.launchAndRepeatWithViewLifecycle {
                viewModel.shareUserInfo.collect(ShareUserInfoStateCollector())
            }

            // Registration is paired with the fragment's onCreate and onDestroy so the listener is
            // removed when the fragment is destroyed; an observer added after creation still
            // receives onCreate.
            fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    ShareUIListenerRegistry.getInstance().addListener(shareUIListener)
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    ShareUIListenerRegistry.getInstance().removeListener(shareUIListener)
                }
            })
        }
    }

    /**
     * Returns null when disabled or when context is null; each call builds a new view over the
     * shared proxy.
     */
    fun createPanelView(context: Context?): View? {
        AppLog.e(TAG, "[createShareInfoLabelPanelView] isValid:$isValid")
        return context?.takeIf {
            isValid
        }?.let {
            ShareInfoLabelPanelView(shareInfoLabelProxy, it)
        }
    }

    /**
     * When disabled the block is not run, so the lazy delegate is never constructed.
     */
    fun withConfCommandDelegate(block: ShareInfoLabelPanelConfCommandDelegate.() -> Unit) {
        if (isValid) {
            block(confCommandDelegate)
        }
    }

    private inner class WaitingInfoStateCollector : FlowCollector<WaitingInfoState> {
        override suspend fun emit(value: WaitingInfoState) {
            handleWaitingInfoViewState(value)
        }

        private suspend fun handleWaitingInfoViewState(state: WaitingInfoState) {
            AppLog.e(TAG, "[waitingInfoViewState] $state")
            shareInfoLabelProxy.updateWaitingInfo(state.waitingInfo)
        }
    }

    private inner class ShareUserInfoStateCollector : FlowCollector<ShareUserInfoState> {
        override suspend fun emit(value: ShareUserInfoState) {
            handleShareUserInfoViewState(value)
        }

        private suspend fun handleShareUserInfoViewState(state: ShareUserInfoState) {
            AppLog.e(TAG, "[shareUserInfoViewState] $state")
            shareInfoLabelProxy.updateShareUserInfo(state.userInfo)
        }
    }

    /**
     * Only the start-of-receiving event is handled; its userId and mode arguments are ignored.
     */
    private inner class ShareContentListener : SimpleZoomShareUIListener() {
        override fun OnStartReceivingShareContent(userId: Int, displayMode: Long, frameDataMode: Long) {
            AppLog.e(TAG, "[OnStartReceivingShareContent]")
            viewModel?.sendIntent(ShareIntent.StartReceivingContent)
        }
    }

    private inner class ToolbarVisibilityListener : OnToolbarVisibilityChangedListener {
        override fun onToolbarVisibilityChanged(visible: Boolean) {
            AppLog.e(TAG, "[onToolbarVisibilityChanged] visible:$visible")
            viewModel?.sendIntent(ToolbarIntent.VisibilityChanged(visible))
        }
    }
}

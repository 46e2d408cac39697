/*
 * Shows one child screen in a container and switches it between a normal share view and a
 * present-mode view, following a stream of share types. When the view is created, the fragment
 * gets both view models, binds them to the host activity and then starts two collectors. The share
 * type collector swaps the child fragment, and the share source collector only tells the selector
 * view model that the source changed. Both collectors run only while the view is at least started.
 */
package com.belrozo.videobox.conference.ui.fragment.selector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belrozo.videobox.conference.ui.fragment.presentmode.fragment.PresentModeFragment
import com.belrozo.videobox.conference.ui.fragment.selector.viewmodel.ShareViewerSelectorViewModelFactory
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import us.zoom.ktx.viewLifecycleOwnerOrNull
import us.zoom.meeting.sharesource.viewmodel.ShareSourceViewModel
import us.zoom.meeting.sharesource.viewmodel.ShareSourceViewModel.Companion.obtain
import us.zoom.proguard.NormalShareFragment
import us.zoom.proguard.ShareSourceInfo
import us.zoom.proguard.ShareType
import us.zoom.proguard.ShareViewerSelectorViewModel
import us.zoom.proguard.ZMLog
import us.zoom.proguard.startSafeTransaction
import us.zoom.videomeetings.R

class ShareViewerSelectorFragment : Fragment() {
    /**
     * Stays null until onViewCreated, so collectors started earlier would find nothing to collect.
     */
    private var viewerViewModel: ShareViewerSelectorViewModel? = null

    private var shareSourceViewModel: ShareSourceViewModel? = null

    companion object {
        private const val TAG = "ShareViewerSelectorFragment"

        fun newInstance(): ShareViewerSelectorFragment {
            return ShareViewerSelectorFragment()
        }
    }

    private fun initObservers() {
        // repeatOnLifecycle restarts collection each time the view reaches STARTED and cancels it
        // when the view drops below that state; with no view lifecycle owner, nothing is launched.
        viewLifecycleOwnerOrNull()?.lifecycleScope?.launch {
            viewLifecycleOwnerOrNull()?.lifecycle?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewerViewModel?.run {
                    // If shareTypeFlow() returns null, nothing is collected during this started
                    // period.
                    shareTypeFlow()?.run {
                        collect(ShareTypeCollector(this@ShareViewerSelectorFragment))
                    }
                }
            }
        }

        viewLifecycleOwnerOrNull()?.lifecycleScope?.launch {
            viewLifecycleOwnerOrNull()?.lifecycle?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                shareSourceViewModel?.run {
                    // The emitted ShareSourceInfo itself is ignored; each emission only triggers
                    // onSourceStateChanged.
                    shareSourceStatusFlow.run {
                        collect(SourceStateCollector(this@ShareViewerSelectorFragment))
                    }
                }
            }
        }

    }
    /**
     *
     * 监听share type变化
     */
    private class ShareTypeCollector(private val outer: ShareViewerSelectorFragment) :
        FlowCollector<ShareType?> {
        override suspend fun emit(value: ShareType?) {
            // Null share types are dropped, so the current child stays in place.
            value?.run {
                outer.switchNormalShareType(value)
            }
        }
    }

    private class SourceStateCollector(private val outer: ShareViewerSelectorFragment) :
        FlowCollector<ShareSourceInfo?> {
        override suspend fun emit(value: ShareSourceInfo?) {
            outer.viewerViewModel?.run {
                onSourceStateChanged()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.zm_fragment_present_selector_viewer_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewerViewModel = ViewModelProvider(this, ShareViewerSelectorViewModelFactory(activity)).get(ShareViewerSelectorViewModel::class.java)
        // With no activity attached, this stays null and the source collector does nothing.
        shareSourceViewModel = activity?.let { act -> act.obtain().also { it.bindActivity(act) } }
        activity?.let { viewerViewModel?.bindActivity(it) }
        // Runs after both view models are assigned, because the collectors read those fields when
        // they start.
        initObservers()
    }

    private fun switchNormalShareType(type: ShareType) {
        ZMLog.e(TAG, "[switchNormalShareType] type:$type")
        // The current child decides whether a swap is needed: a Normal type while a
        // NormalShareFragment is already shown yields null, so repeated emissions do not recreate
        // the child.
        val topFragment = childFragmentManager.findFragmentById(R.id.chosenViewContainer)
        val fragment = when (type) {
            is ShareType.Normal -> {
                if (topFragment !is NormalShareFragment) {
                    NormalShareFragment.newInstance()
                } else null
            }
            is ShareType.Present -> {
                if (topFragment !is PresentModeFragment) {
                    PresentModeFragment.newInstance()
                } else null
            }
            else -> null
        }
        // A transaction runs only when a different child was built; any other share type leaves
        // the container unchanged.
        fragment?.let { target ->
            startSafeTransaction {
                replace(R.id.chosenViewContainer, target, TAG)
            }
        }

    }


}

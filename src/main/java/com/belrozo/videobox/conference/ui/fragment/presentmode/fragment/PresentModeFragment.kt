/*
 * Present-mode fragment whose view is a bare FrameLayout holding the share info label panel when
 * the wrapper builds one. Once the view exists, the wrapper is initialised and its command
 * delegate attached. Each share source status from the activity's share source view model then
 * asks the label view model to refresh, and onDestroyView detaches the delegate.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.Lifecycle
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.ShareInfoLabelWrapper
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.ShareInfoLabelViewModel.Companion.shareInfoLabelViewModel
import kotlinx.coroutines.launch
import us.zoom.meeting.sharesource.viewmodel.ShareSourceViewModel.Companion.obtain
import us.zoom.proguard.WaitingInfoIntent

/**
 * Viewer of a screen shared in present mode: the shared content (no native renderer here) with
 * the share info label over it. The label's waiting text is refreshed whenever the displayed
 * source changes, and it follows the toolbar through the conference command delegate.
 */
class PresentModeFragment : Fragment() {
    companion object {
        fun newInstance(): PresentModeFragment = PresentModeFragment()
    }

    private val shareInfoLabelWrapper = ShareInfoLabelWrapper(false) { shareInfoLabelViewModel() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        shareInfoLabelWrapper.createPanelView(context)?.let { root.addView(it) }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shareInfoLabelWrapper.init(this)
        // Bound to viewLifecycleOwner rather than the fragment, so it matches the view's lifetime
        // and a recreated view attaches afresh.
        shareInfoLabelWrapper.withConfCommandDelegate { attach(viewLifecycleOwner) }
        val shareSourceViewModel = requireActivity().obtain()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on each return to STARTED, so no refresh
            // is sent while the fragment is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                shareSourceViewModel.shareSourceStatusFlow.collect {
                    shareInfoLabelViewModel()?.sendIntent(WaitingInfoIntent.Refresh())
                }
            }
        }
    }

    override fun onDestroyView() {
        // Detached before super, while the view lifecycle is still alive.
        shareInfoLabelWrapper.withConfCommandDelegate { detach() }
        super.onDestroyView()
    }
}

package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import us.zoom.proguard.IActionSheetAction
import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappManager
import us.zoom.proguard.ZappOpenAppResult
import us.zoom.proguard.ZappTitleBarAction
import us.zoom.zapp.customview.actionsheet.viewmodel.ZappActionSheetViewModel
import us.zoom.zapp.viewmodel.ZappCallBackViewModel

abstract class ZappAppComponent(private val hostFragment: Fragment) {

    private var actionSheetViewModel: ZappActionSheetViewModel? = null

    var callBackViewModel: ZappCallBackViewModel? = null

    // Runs the block with the current zapp logic and its manager.
    protected abstract fun runWithZappLogic(block: (ZappLogic, ZappManager) -> Unit)

    protected abstract fun onHandleActionSheetAction(action: IActionSheetAction?)

    protected abstract fun onHandleTitleBarAction(action: ZappTitleBarAction)

    abstract fun closeZapp(reason: String?)

    fun freshZapp(appId: String) {
        runWithZappLogic { logic, manager ->
            logic.freshZapp(appId, manager)
        }
    }

    /**
     * hostFragment must be a ZappAppFragment when this runs, or the cast throws; if the fragment
     * has no activity, nothing is finished.
     */
    fun handleJsAppAction(result: ZappOpenAppResult) {
        runWithZappLogic { _, manager ->
            // Only finish when the request targets the app currently shown.
            if (result.appId == manager.containerLayout?.appId) {
                (hostFragment as ZappAppFragment).activity?.finish()
            }
        }
    }

    protected fun initActionSheetViewModelObserver() {
        hostFragment.launchAndRepeatWithViewLifecycle {
            // The view model is read each time the block starts, so it must be set before then; if
            // it or its flow is null, nothing is collected in that run.
            val viewModel = actionSheetViewModel ?: return@launchAndRepeatWithViewLifecycle
            viewModel.actionFlow?.collect(::onHandleActionSheetAction)
        }
    }

    protected fun initCallBackViewModelObserver() {
        hostFragment.launchAndRepeatWithViewLifecycle {
            val viewModel = callBackViewModel ?: return@launchAndRepeatWithViewLifecycle
            // Every reason emitted on the flow is passed to closeZapp.
            viewModel.closeZappFlow?.collect(::closeZapp)
        }
    }

}

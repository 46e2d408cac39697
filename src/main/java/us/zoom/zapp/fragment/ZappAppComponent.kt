/*
 * Holds shared behaviour for a zapp screen hosted in a fragment, routing flow events into handlers
 * that subclasses supply. Subclasses provide the zapp logic and manager, the view models, the main
 * handler and the event handlers. Action sheet actions and close requests are collected from their
 * view models only after the matching init method is called, so those view model fields must be
 * set first. The nested FlowCollector classes forward title bar actions, page states, open
 * requests, downloaded icons and invitation URIs to the matching handler.
 */
package us.zoom.zapp.fragment

import android.net.Uri
import android.os.Handler
import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.CommonZapp
import us.zoom.proguard.IActionSheetAction
import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappManager
import us.zoom.proguard.ZappOpenAppResult
import us.zoom.proguard.ZappTitleBarAction
import us.zoom.proguard.ZappVerifyUrlResult
import us.zoom.zapp.customview.actionsheet.viewmodel.ZappActionSheetViewModel
import us.zoom.zapp.protos.ZappProtos.ZappContext
import us.zoom.zapp.viewmodel.ZappCallBackViewModel
import us.zoom.zapp.viewmodel.ZappTitleBarViewModel
import us.zoom.zapp.viewmodel.ZappUIViewModel

abstract class ZappAppComponent(private val hostFragment: Fragment) {

    protected var actionSheetViewModel: ZappActionSheetViewModel? = null

    var callBackViewModel: ZappCallBackViewModel? = null

    // Runs the block with the current zapp logic and its manager.
    protected abstract fun runWithZappLogic(block: (ZappLogic, ZappManager) -> Unit)

    protected abstract fun onHandleActionSheetAction(action: IActionSheetAction?)

    protected abstract fun onHandleTitleBarAction(action: ZappTitleBarAction)

    abstract fun closeZapp(reason: String?)

    /**
     * Runs only as far as the subclass's runWithZappLogic runs the block; the manager is handed to
     * the logic along with the appId.
     */
    fun freshZapp(appId: String) {
        runWithZappLogic { logic, manager ->
            logic.freshZapp(appId, manager)
        }
    }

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
            // The view model is read when the block runs, so it must be assigned before then; if
            // it or its actionFlow is null, nothing is collected.
            val viewModel = actionSheetViewModel ?: return@launchAndRepeatWithViewLifecycle
            viewModel.actionFlow?.collect(::onHandleActionSheetAction)
        }
    }

    protected fun initCallBackViewModelObserver() {
        hostFragment.launchAndRepeatWithViewLifecycle {
            // Same rule as the action sheet observer: if callBackViewModel or its closeZappFlow is
            // null, close requests are never received.
            val viewModel = callBackViewModel ?: return@launchAndRepeatWithViewLifecycle
            viewModel.closeZappFlow?.collect(::closeZapp)
        }
    }

    fun getHostFragment(): Fragment = hostFragment

    abstract fun getCommonZapp(): CommonZapp?

    abstract fun getMainHandler(): Handler

    /** A load waiting on the main handler, dropped when a cached app is reopened instead. */
    abstract fun getPendingRunnable(): Runnable

    /** HTTPS headers sent with the home page besides the app's own. */
    abstract fun getOpenOptions(): Map<String, String>

    abstract fun getUiViewModel(): ZappUIViewModel?

    abstract fun getTitleBarViewModel(): ZappTitleBarViewModel?

    abstract fun onCachedAppOpened()

    abstract fun onOpenVerifiedZappPage(result: ZappVerifyUrlResult)

    protected abstract fun onPageState(context: ZappContext)

    protected abstract fun onIconDownloaded(appId: String, path: String)

    protected abstract fun onInvitationPage(uri: Uri)

    /**
     * Each emitted value is passed straight to the component's protected handler, so a subclass
     * can hand this object to a flow's collect call.
     */
    class TitleBarActionObserver(private val component: ZappAppComponent) : FlowCollector<ZappTitleBarAction> {
        override suspend fun emit(value: ZappTitleBarAction) = component.onHandleTitleBarAction(value)
    }

    class PageStateObserver(private val component: ZappAppComponent) : FlowCollector<ZappContext> {
        override suspend fun emit(value: ZappContext) = component.onPageState(value)
    }

    class OpenRequestObserver(private val component: ZappAppComponent) : FlowCollector<ZappOpenAppResult> {
        override suspend fun emit(value: ZappOpenAppResult) = component.handleJsAppAction(value)
    }

    /**
     * The pair's first value is passed as the appId and its second as the icon path.
     */
    class DownloadedIconObserver(private val component: ZappAppComponent) : FlowCollector<Pair<String, String>> {
        override suspend fun emit(value: Pair<String, String>) = component.onIconDownloaded(value.first, value.second)
    }

    class InvitationPageObserver(private val component: ZappAppComponent) : FlowCollector<Uri> {
        override suspend fun emit(value: Uri) = component.onInvitationPage(value)
    }
}

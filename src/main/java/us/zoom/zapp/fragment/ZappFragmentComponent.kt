/*
 * Connects one ZappAppFragment to the view models shared across its activity and to the fragment's
 * logic and manager. Every operation on a running app goes through runWithZappLogic, which hands
 * over the fragment's logic and manager. Contexts seen on the page are kept by app id, so later
 * auth pages, restarts and invitation pages can reuse an app's headers and context. start() must
 * be called once after construction to begin the action-sheet and callback observers.
 */
package us.zoom.zapp.fragment

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import us.zoom.proguard.CommonZapp
import us.zoom.proguard.IActionSheetAction
import us.zoom.proguard.ZMLog
import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappManager
import us.zoom.proguard.ZappPortal
import us.zoom.proguard.ZappTitleBarAction
import us.zoom.proguard.ZappVerifyUrlResult
import us.zoom.zapp.customview.actionsheet.viewmodel.ZappActionSheetViewModel
import us.zoom.zapp.protos.ZappProtos.ZappAuthInfo
import us.zoom.zapp.protos.ZappProtos.ZappAuthorizeResult
import us.zoom.zapp.protos.ZappProtos.ZappContext
import us.zoom.zapp.viewmodel.ZappCallBackViewModel
import us.zoom.zapp.viewmodel.ZappExternalViewModel
import us.zoom.zapp.viewmodel.ZappTitleBarViewModel
import us.zoom.zapp.viewmodel.ZappUIViewModel

/** The component a [ZappAppFragment] builds: it runs the app and launcher parts on the fragment's views. */
class ZappFragmentComponent(private val fragment: ZappAppFragment) : ZappAppComponent(fragment), ZappLauncherComponent {

    /**
     * View models come from the activity, so they outlive this fragment's view and are shared with
     * anything else using the same activity.
     */
    private val viewModels = ViewModelProvider(fragment.requireActivity())
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Keyed by app id, so a later context for the same id replaces the earlier one; nothing in
     * this class removes entries.
     */
    private val contexts = HashMap<String, ZappContext>()
    /**
     * Starts as a no-op; each installApp call replaces it with the runnable it posts.
     */
    private var pendingRunnable = Runnable {}

    init {
        // Set in init, before any observer starts, because the observer launchers read
        // callBackViewModel.
        callBackViewModel = viewModels[ZappCallBackViewModel::class.java]
        actionSheetViewModel = viewModels[ZappActionSheetViewModel::class.java]
        // The bridge gets its callbacks here, so they point at this component as soon as it is
        // built.
        fragment.commonZapp.onOpenAuthPage = OpenAuthPageCallback(this)
        fragment.commonZapp.onOpenLauncherPage = OpenZappLauncherPageCallback(this)
    }

    fun start() {
        initActionSheetViewModelObserver()
        initCallBackViewModelObserver()
    }

    /**
     * Follows the app id now in the manager's container; null when no app is shown or no context
     * was stored for that id.
     */
    override val launchContext: ZappContext?
        get() = fragment.manager.containerLayout?.appId?.let { contexts[it] }

    override fun runWithZappLogic(block: (ZappLogic, ZappManager) -> Unit) {
        block(fragment.logic, fragment.manager)
    }

    /** Opens the app: brought back when it is still open, else fetched from the portal. */
    fun openApp(appId: String, homeUrl: String? = null) {
        runWithZappLogic(OpenAppByAppIdLambda(appId, this, homeUrl))
    }

    /** Opens [url] inside the app once the portal has verified it for that app. */
    fun openUrl(appId: String, url: String) {
        val opener = VerifiedZappPageOpener(this)
        fragment.lifecycleScope.launch {
            // The portal call runs on the IO dispatcher, and a null result ends quietly. The
            // coroutine lives in the fragment's scope rather than the view's, so it can outlive
            // the view but not the fragment.
            val result = withContext(Dispatchers.IO) { ZappPortal.verifyUrl(appId, url) } ?: return@launch
            opener(result)
        }
    }

    /** Loads the install page on the next main-loop turn, unless the app is reopened from cache first. */
    fun installApp(appId: String, launchMode: Int, installUrl: String) {
        runWithZappLogic { logic, manager ->
            val action = LoadInstallUrlAction(logic, manager, this, appId, launchMode, installUrl)
            // Stored before posting, so getPendingRunnable returns it while it waits; a second
            // call replaces it even if the first has not yet run.
            val runnable = Runnable { action() }
            pendingRunnable = runnable
            mainHandler.post(runnable)
        }
    }

    private fun show(context: ZappContext, action: (Ref.ObjectRef<Any?>) -> (ZappLogic, ZappManager) -> Unit) {
        contexts[context.appId] = context
        // The action may fill this holder; its element stays null unless the action sets it.
        val webView = Ref.ObjectRef<Any?>()
        runWithZappLogic(action(webView))
        // The context is stored even when no web view results, but the title changes only when one
        // does.
        if (webView.element != null) fragment.showTitle(context.appId)
    }

    override fun onPageState(context: ZappContext) = show(context) { HomeUrlWebViewAction(it, context) }

    override fun showDetailPageByZappContext(context: ZappContext) = show(context) { LogicLaunchAction(it, context) }

    /**
     * Launcher pages are shown the same way as detail pages.
     */
    override fun onOpenZappLauncherPage(context: ZappContext) = showDetailPageByZappContext(context)

    override fun onInvitationPage(uri: Uri) {
        // Needs a shown app with a stored context; otherwise the invitation is dropped.
        val context = launchContext ?: return
        show(context) { UriWebViewAction(it, context, uri) }
    }

    override fun onOpenVerifiedZappPage(result: ZappVerifyUrlResult) {
        // Unverified results are logged and dropped, and nothing is loaded.
        if (!result.verified) {
            ZMLog.e(TAG, "URL not verified for ${result.appId}: ${result.url}")
            return
        }
        runWithZappLogic(LoadVerifiedUrlLambda(result.appId, result.url, result.httpsHeadersMap))
    }

    override fun onOpenAuthPage(info: ZappAuthInfo) {
        // Headers come from the last context stored for the app; with none stored, the page loads
        // with no extra headers.
        val headers = contexts[info.appId]?.httpsHeadersMap.orEmpty()
        runWithZappLogic { logic, manager -> logic.loadUrl(manager, ZappLogic.MODE_IN_APP, info.appId, info.authUrl, headers) }
    }

    override fun onAuthResultReceived(result: ZappAuthorizeResult) {
        getCommonZapp()?.triggerJsEventOnAuthResult(result)
    }

    public override fun onHandleTitleBarAction(action: ZappTitleBarAction) {
        // Close finishes the whole activity, not just this fragment.
        when (action) {
            is ZappTitleBarAction.Refresh -> runWithZappLogic(RefreshAppLambda(action.appId))
            is ZappTitleBarAction.Close -> closeZapp("title bar")
        }
    }

    override fun onHandleActionSheetAction(action: IActionSheetAction?) {
        // A restart needs a stored context for the app and is ignored without one; any other
        // action, null included, does nothing.
        when (action) {
            is IActionSheetAction.Refresh -> freshZapp(action.appId)
            is IActionSheetAction.Restart -> contexts[action.appId]?.let { runWithZappLogic(NeedRestartAction(it)) }
        }
    }

    override fun closeZapp(reason: String?) {
        ZMLog.d(TAG, "close: $reason")
        // A fragment no longer attached has no activity, and then nothing happens.
        fragment.activity?.finish()
    }

    override fun onIconDownloaded(appId: String, path: String) {
        // Icons for any app other than the one shown are ignored, and the path is read as a local
        // file.
        if (appId == fragment.manager.containerLayout?.appId) fragment.iconView.setImageURI(Uri.fromFile(File(path)))
    }

    override fun updateFlag(flag: Boolean) = fragment.showBusy(flag)

    override fun onCachedAppOpened() = fragment.showTitle(fragment.manager.containerLayout?.appId)

    override fun getCommonZapp(): CommonZapp = fragment.commonZapp

    override fun getMainHandler(): Handler = mainHandler

    override fun getPendingRunnable(): Runnable = pendingRunnable

    override fun getOpenOptions(): Map<String, String> {
        // A missing headers bundle gives no options, and a key whose value is not a string maps to
        // an empty string.
        val args = fragment.arguments?.getBundle(ZappAppFragment.ARG_HEADERS) ?: return emptyMap()
        return args.keySet().associateWith { args.getString(it).orEmpty() }
    }

    /**
     * Each call asks the provider, which returns the same instance for this activity every time.
     */
    override fun getUiViewModel(): ZappUIViewModel = viewModels[ZappUIViewModel::class.java]

    override fun getTitleBarViewModel(): ZappTitleBarViewModel = viewModels[ZappTitleBarViewModel::class.java]

    override fun callBackViewModel(): ZappCallBackViewModel? = callBackViewModel

    override fun externalViewModel(): ZappExternalViewModel = viewModels[ZappExternalViewModel::class.java]

    /**
     * The interface-named getters delegate to the get-prefixed ones, so both return the same view
     * models.
     */
    override fun titleBarViewModel(): ZappTitleBarViewModel = getTitleBarViewModel()

    override fun uiViewModel(): ZappUIViewModel = getUiViewModel()

    companion object {
        private const val TAG = "ZappFragmentComponent"
    }
}

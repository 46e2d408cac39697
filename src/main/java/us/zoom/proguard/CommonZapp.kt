/*
 * Connects a host to its mini-app web views both ways: page calls arrive on the JavaScript
 * interface methods and reach the callback fields on the main thread, while the trigger methods
 * dispatch DOM events into the page of the named app, found through ZappManager.
 */
package us.zoom.proguard

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import org.json.JSONObject
import us.zoom.zapp.protos.ZappProtos

/**
 * The bridge between the mini-apps' pages and the page that shows them: sends events to a page and,
 * registered on each web view as [JS_NAME], takes the page's requests to the main thread.
 */
class CommonZapp(private val manager: ZappManager) {

    private val mainHandler = Handler(Looper.getMainLooper())

    var onOpenAuthPage: ((ZappProtos.ZappAuthInfo) -> Unit)? = null
    var onOpenLauncherPage: ((ZappProtos.ZappContext) -> Unit)? = null

    /**
     * WebView runs JavascriptInterface methods on its own background thread, so each request is
     * reposted to the main handler; a callback still unset when the post runs drops the request.
     */
    @JavascriptInterface
    fun openAuthPage(appId: String, authUrl: String) {
        mainHandler.post { onOpenAuthPage?.invoke(ZappProtos.ZappAuthInfo(appId, authUrl)) }
    }

    /** [context]: {"appId", "homeUrl", "httpsHeaders"} */
    @JavascriptInterface
    fun openLauncherPage(context: String) {
        // Parsing happens on the calling thread, before the post, so the handler gets a finished
        // ZappContext.
        val zappContext = ZappProtos.ZappContext.parseFrom(JSONObject(context))
        mainHandler.post { onOpenLauncherPage?.invoke(zappContext) }
    }

    fun triggerJsEventOnRunningContextChange(appId: String) {
        dispatch(appId, "onRunningContextChange", JSONObject().put("appId", appId))
    }

    fun triggerJsEventOnAuthResult(result: ZappProtos.ZappAuthorizeResult) {
        val detail = JSONObject().put("appId", result.appId).put("granted", result.granted).put("code", result.code)
        dispatch(result.appId, "onAuthorized", detail)
    }

    /**
     * The detail is written into the script as its JSON text, for example {"appId":"a"} for
     * onRunningContextChange of app "a"; an appId with no web view sends nothing.
     */
    private fun dispatch(appId: String, event: String, detail: JSONObject) {
        manager.findApp(appId)?.evaluateJavascript(
            "window.dispatchEvent(new CustomEvent('$event', {detail: $detail}));", null
        )
    }

    companion object {
        const val JS_NAME = "zappJs"
    }
}

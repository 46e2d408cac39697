/*
 * Owns the web views. It creates an app's view on first open with JavaScript and the bridge,
 * reuses it after that, and destroys it on close. ZappLogic decides when these calls happen.
 */
package us.zoom.proguard

import android.annotation.SuppressLint
import android.webkit.WebView

/**
 * Keeps one web view per mini-app and shows the current one in [containerLayout].
 * The first URL an app opens with is remembered by [ZappLogic] as its home.
 */
class ZappManager(val containerLayout: ZappContainerLayout?) {

    private val apps = LinkedHashMap<String, WebView>()

    /** Registered on each new web view as [CommonZapp.JS_NAME]. */
    var jsBridge: CommonZapp? = null

    @SuppressLint("SetJavaScriptEnabled")
    fun openWebView(appId: String, url: String, headers: Map<String, String>, logic: ZappLogic): Any? {
        // With no container, nothing is created and null is returned.
        val container = containerLayout ?: return null
        // The bridge is added only when a view is created, so setting jsBridge later reaches only
        // apps opened afterwards.
        val webView = apps.getOrPut(appId) {
            WebView(container.context).apply {
                settings.javaScriptEnabled = true
                jsBridge?.let { addJavascriptInterface(it, CommonZapp.JS_NAME) }
            }
        }
        logic.rememberHome(appId, url, headers)
        container.show(appId, webView)
        webView.loadUrl(url, headers)
        return webView
    }

    fun findApp(appId: String): WebView? = apps[appId]

    /** Brings an app already open back to the front; false when it is not open. */
    fun showApp(appId: String): Boolean {
        val webView = apps[appId] ?: return false
        containerLayout?.show(appId, webView)
        return true
    }

    fun closeApp(appId: String) {
        val webView = apps.remove(appId) ?: return
        containerLayout?.removeView(webView)
        webView.destroy()
    }

    fun closeAll() {
        // The keys are copied first because closeApp removes from the map being walked.
        // LinkedHashMap keeps them in opening order.
        apps.keys.toList().forEach(::closeApp)
    }
}

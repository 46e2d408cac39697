/*
 * Decides for ZappManager how an app opens, restarts, reloads or loads a URL. It remembers each
 * app's first URL and headers as its home, so a restart can return there.
 */
package us.zoom.proguard

import us.zoom.zapp.protos.ZappProtos

/** Decides how a mini-app's pages are opened, reloaded and restarted in a [ZappManager]. */
class ZappLogic {

    private val homes = HashMap<String, Pair<String, Map<String, String>>>()

    fun rememberHome(appId: String, url: String, headers: Map<String, String>) {
        // putIfAbsent keeps the first home, so later opens and loads never replace it, even after
        // the app is closed.
        homes.putIfAbsent(appId, url to headers)
    }

    /** Opens [url] for the app; the [NEED_RESTART] marker opens the app afresh at its home instead. */
    fun launch(manager: ZappManager, appId: String, url: String, headers: Map<String, String>): Any? {
        // Example: an app was first opened at URL H. Launching it with NEED_RESTART closes its
        // view and opens a fresh one at H with H's headers. An app never opened returns null, and
        // nothing is closed.
        if (url == NEED_RESTART) {
            val home = homes[appId] ?: return null
            manager.closeApp(appId)
            return manager.openWebView(appId, home.first, home.second, this)
        }
        return manager.openWebView(appId, url, headers, this)
    }

    fun reopenCachedApp(manager: ZappManager, appId: String): Boolean = manager.showApp(appId)

    fun freshZapp(appId: String, manager: ZappManager) {
        manager.findApp(appId)?.reload()
    }

    /** [MODE_IN_APP] loads into the app's open web view when there is one; other modes open it anew. */
    fun loadUrl(manager: ZappManager, mode: Int, appId: String, url: String, headers: Map<String, String>) {
        val webView = manager.findApp(appId)
        // Any other mode, or MODE_IN_APP with no open view, closes and destroys the app's view and
        // opens a new one at url.
        if (mode == MODE_IN_APP && webView != null) {
            manager.showApp(appId)
            webView.loadUrl(url, headers)
        } else {
            manager.closeApp(appId)
            manager.openWebView(appId, url, headers, this)
        }
    }

    /** The install page goes out with the launching app's headers. */
    fun loadInstallUrl(
        manager: ZappManager,
        launchContext: ZappProtos.ZappContext?,
        appId: String,
        launchMode: Int,
        installUrl: String
    ) {
        // A null launch context sends no headers.
        loadUrl(manager, launchMode, appId, installUrl, launchContext?.httpsHeadersMap.orEmpty())
    }

    companion object {
        const val NEED_RESTART = "error:need_restart"
        const val MODE_NEW = 0
        const val MODE_IN_APP = 1
    }
}

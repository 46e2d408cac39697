/*
 * Base for a Compose page that ties its controller's lifecycle to composition and relays host
 * events through a tree of pages. Fold mode and window size are stored as Compose state and pushed
 * down to every child page, while activity and permission results go only to the active page.
 */
package us.zoom.component.clientbase.uicore.compose

import android.content.Intent
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted

import kotlinx.coroutines.launch

import us.zoom.component.clientbase.uicore.ScreenFoldMode
import us.zoom.proguard.PageHost
import us.zoom.proguard.ZMLog

abstract class ZmAbsComposePage internal constructor(
    private val controller: ZmAbsComposePageController,
    private val host: PageHost,
    private val parentPage: ZmAbsComposePage?,
) {

    companion object {
        private const val TAG = "ZmAbsComposePage"

        /**
         * Provided as true around a page composed ahead of display, so MainPage loads its
         * controller without activating it.
         */
        val LocalIsPreloadPage: ProvidableCompositionLocal<Boolean> =
            compositionLocalOf { false }
    }

    protected var activePage: ZmAbsComposePage? = null

    protected var childPages: Map<String, ZmAbsComposePage>? = null

    /**
     * Copies the parent's value once at construction; later changes arrive through
     * onScreenFoldModeChanged rather than by observing the parent.
     */
    val foldMode: MutableState<ScreenFoldMode?> =
        mutableStateOf(parentPage?.foldMode?.value)

    val windowSize: MutableState<WindowSizeClass?> =
        mutableStateOf(parentPage?.windowSize?.value)

    @Composable
    internal open fun MainPage() {
        if (LocalIsPreloadPage.current) {
            // The constant key runs load once per entry into composition, not on each
            // recomposition.
            LaunchedEffect(key1 = true) {
                controller.load()
            }
        } else {
            // Activation is paired with deactivation in onDispose, so leaving composition undoes
            // it; a clear requested while the page is active is held until that deactivation.
            DisposableEffect(key1 = true) {
                controller.activate()
                onAddToScreen()
                onDispose {
                    onRemoveFromScreen()
                    controller.deactivate()
                }
            }
        }
    }

    /**
     * Runs this page's hook first, then clears each child page recursively, then this page's
     * controller, which defers the actual clear if it is still activated.
     */
    internal fun clear() {
        onRequestClear()
        childPages?.forEach { (_, page) ->
            page.clear()
        }
        controller.requestClear()
    }

    internal fun prepare() {
        controller.prepare()
    }

    protected fun runWhenStarted(block: () -> Unit) {
        val activity = host.attachedActivity
        activity.lifecycleScope.launch {
            try {
                // withStarted suspends until the activity's lifecycle is at least STARTED, so
                // block may run later, and not at all if the activity is destroyed first.
                activity.withStarted {
                    block()
                }
            } catch (e: Exception) {
                // Failures, including a destroyed lifecycle, are ignored.
            }
        }
    }

    internal open fun onScreenFoldModeChanged(mode: ScreenFoldMode) {
        log("onScreenFoldModeChanged, mode=$mode")
        foldMode.value = mode
        childPages?.forEach { (_, page) ->
            page.onScreenFoldModeChanged(mode)
        }
    }

    internal open fun onWindowSizeChanged(size: WindowSizeClass) {
        log("onWindowSizeChanged, with=${size.widthSizeClass}, height=${size.heightSizeClass}")
        windowSize.value = size
        childPages?.forEach { (_, page) ->
            page.onWindowSizeChanged(size)
        }
    }

    internal open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        log("onActivityResult, requestCode=$requestCode, resultCode=$resultCode")
        // Results follow only the active page chain, unlike fold and size changes, which go to
        // every child.
        activePage?.onActivityResult(requestCode, resultCode, data)
    }

    internal open fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        log("onRequestPermissionsResult, requestCode=$requestCode")
        activePage?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    protected open fun onAddToScreen() {
        log("onAddToScreen")
    }

    protected open fun onRemoveFromScreen() {
        log("onRemoveFromScreen")
    }

    protected open fun onRequestClear() {
        log("onRequestClear")
    }

    private fun log(log: String) {
        ZMLog.log(TAG, "(${this.javaClass.simpleName})->$log")
    }

}

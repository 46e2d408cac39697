/*
 * Embeds a Fragment-based driver screen inside a Compose page. The page keeps one
 * FragmentContainerView whose id is generated once per instance. A disposable effect adds the
 * fragment to that container under a fixed tag, or re-attaches it if an earlier dispose detached
 * it. Leaving composition only detaches the fragment, so the FragmentManager keeps it, while
 * onRequestClear removes it outright and forgets the cached fragment and view so the next
 * composition starts fresh. Every fragment change goes through startSafeTransaction on the host's
 * attached activity.
 */
package us.zoom.component.businessline.meeting.business.page.root.scene

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.d_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import n0.a2_2
import n0.k0_2
import n0.callComposable
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.AppContextHolder
import us.zoom.proguard.DriverSceneController
import us.zoom.proguard.PageHost
import us.zoom.proguard.startSafeTransaction

internal class ZmDriverScenePage(
    private val controller: DriverSceneController,
    private val host: PageHost,
    private val parent: ZmAbsComposePage?
) :
    ZmAbsComposePage(controller, host, parent) {

    companion object {
        private const val TAG = "ZmDriverScenePage"
    }

    /**
     * The same tag is used to add the fragment and to find it later in the activity's
     * FragmentManager, so every lookup must use this value.
     */
    private val fragmentTag = "ZmDriverFragmentTag"
    /**
     * Holds the fragment created on first add. It is reused if the effect runs again before
     * onRequestClear resets it.
     */
    private var fragment: Fragment? = null
    /**
     * Holds the container view returned by the view factory, so recomposition does not build a
     * second container.
     */
    private var containerView: View? = null
    /**
     * Generated once at construction, so the container view and the add transaction always target
     * the same id.
     */
    private val containerId = View.generateViewId()

    /**
     * Removal, as opposed to detaching, happens only here. Clearing both references afterwards
     * makes a later MainPage build a new container and a new fragment.
     */
    override fun onRequestClear() {
        super.onRequestClear()
        val attachedFragment = fragment
        if (attachedFragment != null) {
            host.getAttachedActivity().startSafeTransaction {
                remove(attachedFragment)
            }
        }
        // Both fields are reset even when no fragment was attached, so the page always returns to
        // its initial state.
        fragment = null
        containerView = null
    }

    @androidx.compose.runtime.Composable
    override fun MainPage() = MainPage(androidx.compose.runtime.currentComposer, 0)

    fun MainPage(composer: Composer, changed: Int) {
        val pageComposer = composer.startRestartGroup(-1924126814)
        if (isTraceInProgress()) {
            traceEventStart(
                -1924126814, changed, -1,
                "us.zoom.component.businessline.meeting.business.page.root.scene.ZmDriverScenePage.MainPage (ZmDriverScenePage.kt:52)"
            )
        }
        pageComposer.callComposable { super.MainPage() }

        val fillMaxModifier = androidx.compose.foundation.layout.o_2.f(Modifier, 0.0f, 1, null)
        // The view factory returns the cached container if there is one. Otherwise it creates a
        // FragmentContainerView on the attached activity, sets containerId on it and stores it in
        // containerView.
        d_2.b({ _: Context ->
            (containerView ?: FragmentContainerView(host.getAttachedActivity()).apply {
                id = containerId
            }.also { containerView = it })
        }, fillMaxModifier, null, pageComposer, 48, 4)

        // Attaches the driver fragment on entering composition and detaches it on leaving
        k0_2.a(Unit, { _: DisposableEffectScope ->
            val attachedActivity = host.getAttachedActivity()
            // The lookup goes through the FragmentManager instead of the field, so a fragment left
            // detached by an earlier dispose is found and reused.
            val existingFragment = attachedActivity.supportFragmentManager.findFragmentByTag(fragmentTag)
            if (existingFragment == null) {
                // A fragment cached from an earlier add is preferred over creating a new one from
                // AppContextHolder.
                val newFragment = fragment ?: AppContextHolder.createDriverFragment().also { fragment = it }
                attachedActivity.startSafeTransaction {
                    add(containerId, newFragment, fragmentTag)
                }
            } else if (existingFragment.isDetached) {
                attachedActivity.startSafeTransaction {
                    attach(existingFragment)
                }
            }
            object : DisposableEffectResult {
                override fun dispose() {
                    // The fragment is looked up again at dispose time and detached only if it is
                    // still attached, so a dispose after it was detached issues no extra
                    // transaction.
                    attachedActivity.supportFragmentManager.findFragmentByTag(fragmentTag)?.let {
                        if (!it.isDetached) {
                            attachedActivity.startSafeTransaction {
                                detach(it)
                            }
                        }
                    }
                }
            }
        }, pageComposer, 6)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
        // When only this scope must be redrawn, MainPage runs again with changed or 1, which sets
        // the lowest bit (for example, 0 becomes 1). A null result means there is no scope to
        // restart.
        pageComposer.endRestartGroup()?.updateScope { nextComposer: Composer, _: Int ->
            MainPage(nextComposer, a2_2.a(changed or 1))
        }
    }
}

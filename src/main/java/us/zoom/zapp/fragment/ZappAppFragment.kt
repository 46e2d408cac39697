/*
 * Builds its view in code: a title bar with an icon, a title and a hidden busy spinner, above a
 * container that takes all remaining height. onCreateView creates the manager and its bridge.
 * onViewCreated then builds the ZappFragmentComponent, which reads them, and starts the collectors
 * that drive the page while the view is started. onDestroyView drops the component before the
 * manager's closeAll runs.
 */
package us.zoom.zapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import us.zoom.proguard.CommonZapp
import us.zoom.proguard.ZappContainerLayout
import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappManager

/** Shows the mini-apps: a title bar over the app's web view. Its component is built in [onViewCreated]. */
class ZappAppFragment : Fragment() {

    internal val logic = ZappLogic()
    /**
     * These are set in onCreateView, so reading any of them before then throws; logic alone exists
     * from construction.
     */
    internal lateinit var manager: ZappManager
    internal lateinit var commonZapp: CommonZapp
    internal lateinit var iconView: ImageView
    private lateinit var titleView: TextView
    private lateinit var busyView: ProgressBar

    /**
     * Null before onViewCreated and after onDestroyView; only this class sets it.
     */
    var component: ZappFragmentComponent? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val titleBar = LinearLayout(context)
        iconView = ImageView(context)
        titleView = TextView(context).apply {
            // Focusable even in touch mode, so requestTitleFocus can move focus to the title.
            isFocusable = true
            isFocusableInTouchMode = true
        }
        busyView = ProgressBar(context).apply { visibility = View.GONE }
        titleBar.addView(iconView)
        titleBar.addView(titleView)
        titleBar.addView(busyView)
        val appContainer = ZappContainerLayout(context)
        manager = ZappManager(appContainer)
        commonZapp = CommonZapp(manager)
        // CommonZapp is built from the manager, so the manager's bridge can be set only after both
        // exist.
        manager.jsBridge = commonZapp
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleBar)
            // A height of 0 with weight 1 makes the container fill whatever the title bar leaves.
            addView(appContainer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built here rather than at construction, because its init reads commonZapp and requires
        // the activity, both available only once the view is created.
        val component = ZappFragmentComponent(this)
        this.component = component
        component.start()
        val state = Lifecycle.State.STARTED
        // These two launchers run in plain view-scoped coroutines, which are cancelled when the
        // view is destroyed; the STARTED state is handed to them.
        viewLifecycleOwner.lifecycleScope.launch { UIViewModelLauncher(this@ZappAppFragment, state, component).launch() }
        viewLifecycleOwner.lifecycleScope.launch { TitleBarViewModelLauncher(this@ZappAppFragment, state, component).launch() }
        launchOpenRequestObserver(component)
        launchDownloadedIconObserver(component)
        launchInvitationPageObserver(component)
        launchCallBackObserver(state, component)
        launchExternalObserver(state, component)
    }

    override fun onDestroyView() {
        component = null
        // component is already null at this point, so code reading it sees no component while the
        // manager closes.
        manager.closeAll()
        super.onDestroyView()
    }

    fun requestTitleFocus() {
        titleView.requestFocus()
    }

    internal fun showTitle(appId: String?) {
        // A null id shows an empty title.
        titleView.text = appId.orEmpty()
    }

    internal fun showBusy(busy: Boolean) {
        // GONE rather than INVISIBLE, so the hidden spinner takes no space in the title bar.
        busyView.visibility = if (busy) View.VISIBLE else View.GONE
    }

    /**
     * The component's getOpenOptions reads ARG_HEADERS, and each string in that bundle becomes one
     * option.
     */
    companion object {
        /** A bundle of extra HTTPS headers sent with each app's home page. */
        const val ARG_HEADERS = "zapp_headers"
    }
}

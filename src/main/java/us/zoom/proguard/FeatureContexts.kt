/*
 * Entry points for the driver and speaker features. Both objects take their Context from
 * ContextProvider, so both features run on the same Context that the meeting business line uses.
 * The speaker side builds its DI container once and passes that container's page controller into
 * every ZmSpeakerPage. SpeakerPageController keeps the speaker bus and the Context it was built
 * with.
 */
package us.zoom.proguard

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.component.features.speaker.business.page.ZmSpeakerPage
import us.zoom.component.features.speaker.di.ZmSpeakerDIContainer

/** The driver feature's entrance: the Context it runs with. */
object AppContextHolder {
    @JvmStatic
    fun getContext(): Context = ContextProvider.getContext()

    /** The fragment the driver scene shows. */
    @JvmStatic
    fun createDriverFragment(): Fragment = ZmDriverFragment()
}

/** The driver scene's content: a full-size label. */
class ZmDriverFragment : Fragment() {
    /**
     * Builds the view in code instead of inflating a layout, so container and savedInstanceState
     * are not read. A new TextView is made each time the view is recreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            text = "Driver Page"
            textSize = 30f
            gravity = Gravity.CENTER
        }
}

/** The speaker feature's entrance: the Context it runs with. */
object SpeakerContextSource {
    @JvmStatic
    fun getContext(): Context = ContextProvider.getContext()

    /**
     * The container is built on the first createPage call. Kotlin's default lazy is synchronized,
     * so concurrent first calls still share one container and therefore one speakerPageCtrl.
     */
    private val container by lazy { ZmSpeakerDIContainer() }

    /** The speaker page, with the feature's one controller. */
    fun createPage(host: PageHost, parent: ZmAbsComposePage?): ZmAbsComposePage =
        ZmSpeakerPage(container.speakerPageCtrl, host, parent)
}

/** Controller of the speaker page; it holds the speaker feature's bus. */
class SpeakerPageController(val eventBus: EventBus, private val context: Context) : ZmAbsComposePageController() {
    /**
     * Returns the Context passed in at construction, not one looked up from a host.
     */
    override fun getContext(): Context = context
}

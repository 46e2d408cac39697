package us.zoom.proguard

import android.content.Context
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController

/** The driver feature's entrance: the Context it runs with. */
object AppContextHolder {
    @JvmStatic
    fun getContext(): Context = ContextProvider.getContext()
}

/** The speaker feature's entrance: the Context it runs with. */
object SpeakerContextSource {
    @JvmStatic
    fun getContext(): Context = ContextProvider.getContext()
}

/** Controller of the speaker page; it holds the speaker feature's bus. */
class SpeakerPageController(val eventBus: EventBus, private val context: Context) : ZmAbsComposePageController() {
    override fun getContext(): Context = context
}

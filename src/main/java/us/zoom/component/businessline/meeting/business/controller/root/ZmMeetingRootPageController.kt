/*
 * Tracks which route the meeting root page should show. The route flow starts at the blank route
 * and switches to the scene route when a native value event of type 8 carries 1, once onPrepare
 * has subscribed. currentRoute and title are only stored by their setters and are not read in this
 * class.
 */
package us.zoom.component.businessline.meeting.business.controller.root

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.businessline.meeting.business.page.root.ZmMeetingRootPage
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.EventBus2
import us.zoom.proguard.NativeEvent

class ZmMeetingRootPageController(
    private val eventBus: EventBus2,
    private val appCtx: Context
) : ZmAbsComposePageController() {

    private var title: String? = null
    private val state: MutableStateFlow<String> = MutableStateFlow(ZmMeetingRootPage.BLANK_ROUTE)
    val stateView: StateFlow<String> = state

    override fun getContext(): Context = appCtx

    override fun onPrepare() {
        super.onPrepare()

        listenToNativeEvent()
    }

    /** The route the root page's NavHost shows, or null while it is gone. */
    var currentRoute: String? = null
        private set

    /**
     * The property setter is private, so this method is the way outside code changes currentRoute.
     */
    fun setCurrentRoute(route: String?) {
        currentRoute = route
    }

    fun setTitle(title: String?){
        this.title = title
    }
    /**
     * Only value 1 acts; no code here sets the route back to blank.
     */
    private fun updateState(value: Int) {
        when (value) {
            1 -> {
                state.value = ZmMeetingRootPage.SCENE_ROUTE
            }
        }
    }

    private fun listenToNativeEvent() {
        // The subscription is tied to the controller's lifecycle scope; other event kinds and
        // types are ignored.
        eventBus.subscribe(getLifecycleScope()) {
            if (it is NativeEvent.ValueEvent) {
                when (it.type()) {
                    8 -> updateState(it.value())
                }
            }

        }
    }

    companion object {
        private const val TAG = "ZmMeetingRootPageController"
    }

}

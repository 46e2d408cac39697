/*
 * openApp fetches the context in the view model's scope on IO, applies any one-time home URL set
 * earlier and the caller's headers, then queues the result on the page state channel. The flag is
 * an independent boolean state that starts false.
 */
package us.zoom.zapp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.ZappPortal
import us.zoom.zapp.protos.ZappProtos.ZappContext

/** Opens mini-apps by id: their context comes from the portal and goes out on the page state flow. */
class ZappUIViewModel : ViewModel() {

    /**
     * Read and written only under its own lock, since openApp touches it on an IO thread.
     */
    private val homeUrls = HashMap<String, String>()
    private val pageState = Channel<ZappContext>(Channel.BUFFERED)
    private val flag = MutableStateFlow(false)

    val flagState: StateFlow<Boolean> = flag

    fun getPageStateFlow(): Flow<ZappContext>? = pageState.receiveAsFlow()

    fun setFlag(value: Boolean) {
        flag.value = value
    }

    /** The next open of [appId] goes to [url] instead of the home URL the portal gives. */
    fun setHomeUrl(appId: String, url: String) {
        synchronized(homeUrls) { homeUrls[appId] = url }
    }

    /** An id the portal does not know is ignored. [headers] are sent with the home page besides the app's own. */
    fun openApp(appId: String, headers: Map<String, String>) {
        viewModelScope.launch(Dispatchers.IO) {
            val context = ZappPortal.fetchContext(appId) ?: return@launch
            // Removed, not just read, so an override applies to one open only. Example:
            // setHomeUrl("a", u) followed by two openApp("a") calls uses u the first time and the
            // portal's home URL the second; a null fetch leaves the override in place.
            val home = synchronized(homeUrls) { homeUrls.remove(appId) }
            // The caller's headers are merged over the app's own, so a caller header with the same
            // name wins.
            val builder = context.toBuilder().putAllHttpsHeaders(headers)
            if (home != null) builder.setHomeUrl(home)
            // send suspends when the buffer is full rather than dropping the context.
            pageState.send(builder.build())
        }
    }
}

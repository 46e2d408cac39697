/*
 * Producers call the post methods and setState, and the page collects the matching flows. Each
 * post uses trySend, which never suspends the caller and fails when that channel's buffer is full.
 * Because the channels are read through receiveAsFlow, each event reaches one collector even if
 * several collect the same flow.
 */
package us.zoom.zapp.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import us.zoom.proguard.ZappOpenAppResult
import us.zoom.zapp.protos.ZappProtos.ZappAuthorizeResult
import us.zoom.zapp.protos.ZappProtos.ZappContext

/**
 * What the running mini-apps report back (through their JS bridge and the portal). Events wait in
 * their channel until a collector takes them; the state flag keeps its last value.
 */
class ZappCallBackViewModel : ViewModel() {

    private val closeZapp = Channel<String?>(Channel.BUFFERED)
    private val openRequest = Channel<ZappOpenAppResult>(Channel.BUFFERED)
    private val downloadedIcon = Channel<Pair<String, String>>(Channel.BUFFERED)
    private val invitationPage = Channel<Uri>(Channel.BUFFERED)
    private val authResult = Channel<ZappAuthorizeResult>(Channel.BUFFERED)
    private val context = Channel<ZappContext>(Channel.BUFFERED)
    /**
     * Starts false; setting the same value again emits nothing new, because a state flow skips
     * equal values.
     */
    private val state = MutableStateFlow(false)

    val closeZappFlow: Flow<String?>? = closeZapp.receiveAsFlow()
    val openRequestFlow: Flow<ZappOpenAppResult>? = openRequest.receiveAsFlow()

    /** (app id, path of the icon file) */
    val downloadedIconFlow: Flow<Pair<String, String>>? = downloadedIcon.receiveAsFlow()
    val invitationPageFlow: Flow<Uri>? = invitationPage.receiveAsFlow()

    fun authResultFlow(): Flow<ZappAuthorizeResult>? = authResult.receiveAsFlow()

    fun contextFlow(): Flow<ZappContext>? = context.receiveAsFlow()

    /**
     * Returned as a plain Flow, so each collector first gets the current value and then each
     * change.
     */
    fun stateFlow(): Flow<Boolean>? = state

    fun postCloseZapp(reason: String?) = closeZapp.trySend(reason)

    fun postOpenRequest(result: ZappOpenAppResult) = openRequest.trySend(result)

    /**
     * Example: postDownloadedIcon("a", "icon.png") delivers the pair ("a", "icon.png"), with the
     * app id first and the path second.
     */
    fun postDownloadedIcon(appId: String, path: String) = downloadedIcon.trySend(appId to path)

    fun postInvitationPage(uri: Uri) = invitationPage.trySend(uri)

    fun postAuthResult(result: ZappAuthorizeResult) = authResult.trySend(result)

    fun postContext(zappContext: ZappContext) = context.trySend(zappContext)

    fun setState(flag: Boolean) {
        state.value = flag
    }
}

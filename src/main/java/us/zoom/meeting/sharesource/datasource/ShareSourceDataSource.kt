/*
 * Keeps the meeting's share sources, one per user, updated by a listener registered with
 * ShareUIListenerRegistry when the object is built. Each start or stop changes the list under its
 * lock and then hands a copy, along with the kind of change, to the callback outside the lock.
 * subscribe and unsubscribe keep a separate ordered set of sources shown on screen. release must
 * be called to unregister the listener; until then the registry keeps this object reachable.
 */
package us.zoom.meeting.sharesource.datasource

import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.conference.jni.share.SimpleZoomShareUIListener
import us.zoom.proguard.ShareSourceInfo
import us.zoom.proguard.ShareUIListenerRegistry
import us.zoom.proguard.ZMLog
import java.lang.ref.WeakReference

/**
 * The meeting's share sources as the share UI events report them, and the sources whose content
 * is subscribed for display.
 */
class ShareSourceDataSource(fragmentActivity: FragmentActivity) {

    companion object {
        private const val TAG = "ShareSourceDataSource"
    }

    /** Told the new source list and whether the change was a start (true) or a stop (false). */
    fun interface Callback {
        fun onShareSourcesChanged(sources: List<ShareSourceInfo>, started: Boolean)
    }

    /**
     * Held weakly so this data source does not keep a finished activity alive; attachOwner swaps
     * in a new one.
     */
    private var owner = WeakReference(fragmentActivity)
    /**
     * Guarded by synchronizing on the list itself, since share events and getShareSources may run
     * on different threads.
     */
    private val sources = ArrayList<ShareSourceInfo>()
    /**
     * Keeps insertion order, and adding a source already present leaves the set unchanged.
     */
    private val subscribed = LinkedHashSet<ShareSourceInfo>()
    private var callback: Callback? = null

    private val shareUIListener = object : SimpleZoomShareUIListener() {
        override fun OnShareSourceStarted(userId: Int, userName: String, displayMode: Long) {
            val list = synchronized(sources) {
                // An earlier entry for the same user is removed first, so a restart replaces its
                // name and display mode instead of adding a second entry.
                sources.removeAll { it.userId == userId }
                sources.add(ShareSourceInfo(userId, userName, displayMode))
                // A copy is handed out so later events cannot change the list the callback
                // received.
                sources.toList()
            }
            // Called outside the lock, so a callback that reads getShareSources cannot deadlock.
            callback?.onShareSourcesChanged(list, true)
        }

        override fun OnShareSourceStopped(userId: Int) {
            val list = synchronized(sources) {
                // A user with no entry still leads to a callback, with the list unchanged.
                sources.removeAll { it.userId == userId }
                sources.toList()
            }
            callback?.onShareSourcesChanged(list, false)
        }
    }

    init {
        ShareUIListenerRegistry.getInstance().addListener(shareUIListener)
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun attachOwner(owner: FragmentActivity) {
        this.owner = WeakReference(owner)
    }

    fun getShareSources(): List<ShareSourceInfo> = synchronized(sources) { sources.toList() }

    fun subscribe(info: ShareSourceInfo) {
        ZMLog.d(TAG, "[subscribe] $info")
        subscribed.add(info)
    }

    fun unsubscribe(info: ShareSourceInfo) {
        ZMLog.d(TAG, "[unsubscribe] $info")
        subscribed.remove(info)
    }

    fun release() {
        // Unregisters the listener and drops the callback and subscriptions; the known sources
        // stay in the list.
        ShareUIListenerRegistry.getInstance().removeListener(shareUIListener)
        callback = null
        subscribed.clear()
    }
}

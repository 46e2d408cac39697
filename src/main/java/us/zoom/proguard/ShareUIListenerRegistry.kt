/*
 * A single process-wide instance forwards share start, stop and start-receiving events to every
 * registered listener. It also tracks the user ids whose content is being received. A user id
 * counts as receiving from notifyStartReceivingShareContent until notifyShareSourceStopped; a
 * share start alone does not add it.
 */
package us.zoom.proguard

import com.belrozo.videobox.conference.jni.share.SimpleZoomShareUIListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Fans the meeting's share events out to the registered share UI listeners and remembers whose
 * share content is being received.
 */
class ShareUIListenerRegistry private constructor() {

    companion object {
        private val instance = ShareUIListenerRegistry()

        @JvmStatic
        fun getInstance(): ShareUIListenerRegistry = instance
    }

    private val listeners = CopyOnWriteArrayList<SimpleZoomShareUIListener>()
    /**
     * Every access takes this set's lock. The set is updated before the listeners run, so a
     * listener that queries it sees the new state.
     */
    private val receivingUsers = HashSet<Int>()

    fun addListener(listener: SimpleZoomShareUIListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: SimpleZoomShareUIListener) {
        listeners.remove(listener)
    }

    fun isReceivingShareContent(userId: Int): Boolean = synchronized(receivingUsers) { userId in receivingUsers }

    fun notifyShareSourceStarted(userId: Int, userName: String, displayMode: Long) {
        listeners.forEach { it.OnShareSourceStarted(userId, userName, displayMode) }
    }

    fun notifyShareSourceStopped(userId: Int) {
        synchronized(receivingUsers) { receivingUsers.remove(userId) }
        listeners.forEach { it.OnShareSourceStopped(userId) }
    }

    fun notifyStartReceivingShareContent(userId: Int, displayMode: Long, frameDataMode: Long) {
        synchronized(receivingUsers) { receivingUsers.add(userId) }
        listeners.forEach { it.OnStartReceivingShareContent(userId, displayMode, frameDataMode) }
    }
}

// Stands in for the chat client's native deep-link library (no native library here): hands out a fresh handle per init.
package us.zoom.zmsg.ptapp.callback

import java.util.concurrent.atomic.AtomicLong

object ZoomChatDeepLinkNative {
    private val lastHandle = AtomicLong()

    fun nativeInit(): Long = lastHandle.incrementAndGet()

    /** Nothing is held for a handle, so there is nothing to free. */
    fun nativeUninit(nativeHandle: Long) {
    }
}

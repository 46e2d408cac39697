/*
 * Singleton that holds a native handle and passes native deep-link callbacks on to the registered
 * IChatDeepLinkUIHandler listeners. initialize creates the handle only when not yet initialized,
 * and unInitialize clears the listeners and then releases the handle. Each dispatch method logs,
 * calls every listener in turn on a copy of the list, then logs again.
 */
package us.zoom.zmsg.ptapp.callback

import us.zoom.proguard.BaseCallbackUI
import us.zoom.proguard.ZMLog
import us.zoom.zmsg.ptapp.IChatDeepLinkUIHandler

object ZoomChatDeepLinkUI : BaseCallbackUI() {
    const val TAG = "ZoomChatDeepLinkUI"

    /**
     * Holds 0 until initialize stores the value from nativeInit; unInitialize does nothing while
     * it is 0.
     */
    private var mNativeHandle = 0L

    val nativeHandle: Long
        get() = mNativeHandle

    /**
     * Registration order is kept, so listeners are called in the order they were added.
     */
    private val mlisteners = mutableListOf<IChatDeepLinkUIHandler>()

    private fun nativeInit(): Long = ZoomChatDeepLinkNative.nativeInit()

    private fun nativeUninit(nativeHandle: Long) = ZoomChatDeepLinkNative.nativeUninit(nativeHandle)

    override fun getTag(): String = TAG

    override fun initialize() {
        if (!isInitialized) {
            mNativeHandle = nativeInit()
            super.initialize()
        }
    }

    override fun unInitialize() {
        if (isInitialized && mNativeHandle != 0L) {
            mlisteners.clear()
            nativeUninit(mNativeHandle)

            super.unInitialize()
        }
    }

    fun observe(observer: IChatDeepLinkUIHandler) {
        // A duplicate registration is ignored, so each observer is called at most once per
        // dispatch.
        if (!mlisteners.contains(observer))
            mlisteners.add(observer)
    }

    fun remove(observer: IChatDeepLinkUIHandler) {
        mlisteners.remove(observer)
    }

    fun OnActionReceived(funcName: String, payLoad: String) {
        ZMLog.d(tag, "OnActionReceivedImpl begin")
        for (listener in listeners) {
            listener.OnActionReceived(funcName, payLoad)
        }
        ZMLog.d(tag, "OnActionReceivedImpl end")
    }

    fun OnEventReceived(eventName: String, payLoad: String) {
        ZMLog.d(tag, "OnEventReceivedImpl begin")
        for (listener in listeners) {
            listener.OnEventReceived(eventName, payLoad)
        }
        ZMLog.d(tag, "OnEventReceivedImpl end")
    }

    fun GetLocaleDisplayString(localeType: Int, inputString: String, outputString: String) {
        ZMLog.d(tag, "GetLocaleDisplayStringImpl begin")
        for (listener in listeners) {
            listener.GetLocaleDisplayString(localeType, inputString, outputString)
        }
        ZMLog.d(tag, "GetLocaleDisplayStringImpl end")
    }

    /**
     * A fresh copy is returned each time, so an observer that calls observe or remove during a
     * dispatch does not change the list being iterated.
     */
    private val listeners: List<IChatDeepLinkUIHandler>
        get() = mlisteners.toList()
}

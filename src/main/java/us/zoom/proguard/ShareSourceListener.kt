/*
 * Declares how the share-source repository is driven and observed. Listeners register through the
 * registry, and the controller adds the choices the repository keeps. Implementers of the listener
 * override only the callbacks they need.
 */
package us.zoom.proguard

/** Callbacks from the share-source repository; every one has a no-op default. */
interface ShareSourceListener {
    fun onShareSourceRequiredAutoChanged(info: ShareSourceInfo?) {}
    fun onShareSourceListChanged(list: ShareSourceList?) {}
    fun onRecommendedShareSourceChanged(info: ShareSourceInfo?) {}
}

interface ShareSourceListenerRegistry {
    fun addListener(listener: ShareSourceListener)
    fun removeListener(listener: ShareSourceListener)
}

/**
 * ShareSourceRepository implements this. There, setDisplayShareSource also plays the source's
 * sound, and applyReason settles the display source from the current list.
 */
interface ShareSourceController : ShareSourceListenerRegistry {
    fun reset()
    fun getDisplayShareSource(): ShareSourceInfo?
    fun setDisplayShareSource(info: ShareSourceInfo)
    fun setRecommendedShareSource(shareSourceInfo: ShareSourceInfo?)
    fun isShareSourceValid(info: ShareSourceInfo): Boolean
    fun applyReason(reason: ShareSourceReason)
    fun setPendingShareSource(pendingShareSource: ShareSourceInfo?)
}

/** Handle of a bound share communicator; unbind releases it. */
fun interface ShareSourceCommunicatorService {
    fun unbind()
}

/*
 * Keeps four share-source choices and settles which one is displayed each time the data source
 * reports a start or stop, or a reason is applied. applyReason checks every candidate against the
 * data source's current list through isShareSourceValid, so a display source that left the list is
 * replaced. Each display change also goes to the sound data source. Listeners sit in a
 * copy-on-write list, so a callback may add or remove listeners while they are being told.
 */
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import us.zoom.meeting.sharesource.datasource.ShareSourceDataSource
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds which share source is displayed, recommended, pending and preferred, settles the display
 * source when shares start and stop, and tells the listeners.
 */
class ShareSourceRepository(
    private val shareSourceDataSource: ShareSourceDataSource,
    private val normalShareSoundDataSource: NormalShareSoundDataSource
) : ShareSourceController {

    companion object {
        private const val TAG = "ShareSourceRepository"
    }

    private val listeners = CopyOnWriteArrayList<ShareSourceListener>()
    private var displayShareSource: ShareSourceInfo? = null
    private var recommendedShareSource: ShareSourceInfo? = null
    private var pendingShareSource: ShareSourceInfo? = null
    /**
     * This is stored and read back only; applyReason does not consult it.
     */
    private var preferredDisplayShareSource: ShareSourceInfo? = null

    init {
        // The display source is settled before the listeners hear of the new list.
        shareSourceDataSource.setCallback { sources, started ->
            applyReason(if (started) ShareSourceReason.ShareStartedReason else ShareSourceReason.ShareStoppedReason)
            listeners.forEach { it.onShareSourceListChanged(ShareSourceList(sources)) }
        }
    }

    /**
     * Forgets all four choices without playing a sound or telling listeners. The listeners and the
     * data source stay as they are.
     */
    override fun reset() {
        displayShareSource = null
        recommendedShareSource = null
        pendingShareSource = null
        preferredDisplayShareSource = null
    }

    /**
     * Unlike reset, this also drops every listener and releases the data source. reset runs last,
     * so all four choices end null.
     */
    fun clear() {
        listeners.clear()
        shareSourceDataSource.release()
        normalShareSoundDataSource.playSoundOf(null)
        reset()
    }

    override fun getDisplayShareSource(): ShareSourceInfo? = displayShareSource

    /**
     * Takes the source as given, with no validity check. No listener is told, unlike a change made
     * by applyReason.
     */
    override fun setDisplayShareSource(info: ShareSourceInfo) {
        displayShareSource = info
        normalShareSoundDataSource.playSoundOf(info)
    }

    override fun setRecommendedShareSource(shareSourceInfo: ShareSourceInfo?) {
        recommendedShareSource = shareSourceInfo
    }

    /**
     * Valid means present in the data source's current list, matched by ShareSourceInfo's
     * equality.
     */
    override fun isShareSourceValid(info: ShareSourceInfo): Boolean =
        shareSourceDataSource.getShareSources().contains(info)

    override fun setPendingShareSource(pendingShareSource: ShareSourceInfo?) {
        this.pendingShareSource = pendingShareSource
    }

    override fun addListener(listener: ShareSourceListener) {
        listeners.addIfAbsent(listener)
    }

    override fun removeListener(listener: ShareSourceListener) {
        listeners.remove(listener)
    }

    /**
     * A start, select, activate or enable keeps a valid display source and otherwise picks the
     * pending, then the recommended, then the latest source; a stop or its opposites drop a display
     * source that is gone. A changed choice goes to the listeners as the required auto source.
     * A control start ends the pending choice.
     */
    override fun applyReason(reason: ShareSourceReason) {
        ZMLog.d(TAG, "[applyReason] $reason")
        // A control start returns before any check, so it plays no sound and tells no listener.
        if (reason == ShareSourceReason.ControlStartedReason) {
            pendingShareSource = null
            return
        }
        // A display source that left the list counts as none, which forces a new pick below.
        val current = displayShareSource?.takeIf { isShareSourceValid(it) }
        val starting = reason == ShareSourceReason.ShareStartedReason ||
            reason == ShareSourceReason.ShareSelectedReason ||
            reason == ShareSourceReason.ShareActivatedReason ||
            reason == ShareSourceReason.ShareEnabledReason
        // Example: display A is gone, the list is [B, C], pending is null and recommended is C. A
        // start picks C. A stop also picks C, since the stop branch skips pending. With an empty
        // list, both yield null.
        val target = current ?: if (starting) {
            listOf(pendingShareSource, recommendedShareSource).firstOrNull { it != null && isShareSourceValid(it) }
                ?: shareSourceDataSource.getShareSources().lastOrNull()
        } else {
            recommendedShareSource?.takeIf { isShareSourceValid(it) } ?: shareSourceDataSource.getShareSources().lastOrNull()
        }
        // Only a real change plays a sound and tells listeners. A kept source does nothing, and so
        // does null when both old and new are null.
        if (target != displayShareSource) {
            displayShareSource = target
            normalShareSoundDataSource.playSoundOf(target)
            listeners.forEach { it.onShareSourceRequiredAutoChanged(target) }
        }
    }

    /** Tells the listeners the source that should be shown now. */
    fun synchronizeRecommendedShareSource() {
        // Unlike applyReason, the display source is passed on without a validity check. Listeners
        // are told even when nothing changed, and with neither source set they get null.
        val info = displayShareSource ?: recommendedShareSource?.takeIf { isShareSourceValid(it) }
        listeners.forEach { it.onShareSourceRequiredAutoChanged(info) }
    }

    fun attachOwner(owner: FragmentActivity) {
        shareSourceDataSource.attachOwner(owner)
    }

    fun onShareSourceChanged(info: ShareSourceInfo?) {
        // Listeners hear of the new list before the display source is settled. A reported source
        // that left the list then runs the stop rule; a null one runs nothing.
        listeners.forEach { it.onShareSourceListChanged(ShareSourceList(shareSourceDataSource.getShareSources())) }
        if (info != null && !isShareSourceValid(info)) {
            applyReason(ShareSourceReason.ShareStoppedReason)
        }
    }

    fun setPreferredDisplayShareSource(info: ShareSourceInfo?) {
        preferredDisplayShareSource = info
    }

    /** A preferred source counts only while it is still shared. */
    fun getPreferredDisplayShareSource(): ShareSourceInfo? = preferredDisplayShareSource?.takeIf { isShareSourceValid(it) }

    fun subscribeShareSource(info: ShareSourceInfo?) {
        info?.let { shareSourceDataSource.subscribe(it) }
    }

    /**
     * The old source is unsubscribed only when it differs from the new one, so passing the same
     * source twice keeps its subscription. A null new source leaves the display source as it was.
     */
    fun updateShareSubscription(oldInfo: ShareSourceInfo?, newInfo: ShareSourceInfo?) {
        if (oldInfo != null && oldInfo != newInfo) {
            shareSourceDataSource.unsubscribe(oldInfo)
        }
        newInfo?.let { setDisplayShareSource(it) }
    }

    /** A valid recommendation becomes the display source; listeners hear of it either way. */
    fun notifyRecommendedShareSourceChanged(info: ShareSourceInfo?) {
        // An unknown or stopped recommendation is still passed to listeners but does not touch the
        // display source.
        if (info != null && isShareSourceValid(info)) {
            setDisplayShareSource(info)
        }
        listeners.forEach { it.onRecommendedShareSourceChanged(info) }
    }
}

/*
 * Sits between callers and ShareSourceRepository: most controller and listener calls pass straight
 * to the repository, while three handler methods turn intents into repository reasons or into cold
 * Flows. The instance registers itself as a repository listener when it is built, and onCleared
 * unregisters it and clears the repository, so onCleared should be the last call made on it.
 * Status intents act at once and return nothing. Control and refresh intents return a Flow that
 * does nothing until it is collected, then emits at most one ShareSourceInfo?, the source the
 * caller should display.
 */
package us.zoom.meeting.sharesource.usecase

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import us.zoom.proguard.ShareSourceController
import us.zoom.proguard.ShareSourceControlIntent
import us.zoom.proguard.ShareSourceInfo
import us.zoom.proguard.ShareSourceListener
import us.zoom.proguard.ShareSourceReason
import us.zoom.proguard.ShareSourceRepository
import us.zoom.proguard.ShareSourceStatusIntent
import us.zoom.proguard.RefreshIntent
import us.zoom.proguard.ZMLog

class ShareSourceUseCase(shareSourceRepository: ShareSourceRepository) :
    ShareSourceController,
    ShareSourceListener {

    private val repository: ShareSourceRepository = shareSourceRepository

    companion object {
        private const val LOG_TAG = "ShareSourceUseCase"
    }

    init {
        // Runs after repository is assigned, because Kotlin runs property initializers and init
        // blocks in declaration order; moving this block above the property would make addListener
        // read an unset repository.
        addListener(this)
    }

    override fun reset() {
        repository.reset()
    }

    override fun getDisplayShareSource(): ShareSourceInfo? = repository.getDisplayShareSource()

    override fun setDisplayShareSource(info: ShareSourceInfo) {
        repository.setDisplayShareSource(info)
    }

    override fun setRecommendedShareSource(shareSourceInfo: ShareSourceInfo?) {
        repository.setRecommendedShareSource(shareSourceInfo)
    }

    override fun isShareSourceValid(info: ShareSourceInfo): Boolean =
        repository.isShareSourceValid(info)

    override fun applyReason(reason: ShareSourceReason) {
        repository.applyReason(reason)
    }

    override fun removeListener(listener: ShareSourceListener) {
        repository.removeListener(listener)
    }

    override fun addListener(listener: ShareSourceListener) {
        repository.addListener(listener)
    }

    override fun setPendingShareSource(pendingShareSource: ShareSourceInfo?) {
        repository.setPendingShareSource(pendingShareSource)
    }

    fun onCleared() {
        ZMLog.info(LOG_TAG, "[onCleard]")
        // The listener is removed before the repository is cleared, so clearing cannot call back
        // into this instance.
        removeListener(this@ShareSourceUseCase)
        repository.clear()
    }

    fun synchronizeRecommendedShareSource() {
        ZMLog.info(LOG_TAG, "[synchronizeRecommendedShareSource]")
        repository.synchronizeRecommendedShareSource()
    }

    fun attachOwner(owner: FragmentActivity) {
        repository.attachOwner(owner)
    }

    fun handleShareSourceStatusChangedIntent(
        displayShareSource: ShareSourceInfo?,
        intent: ShareSourceStatusIntent
    ) {
        ZMLog.info(LOG_TAG, "[handleShareSourceStatusChangedIntent] display share source:$displayShareSource, intent:$intent")
        // Each boolean-carrying intent maps to one of a pair of reasons; for example,
        // ShareSourceSelectedIntent with selected = false applies ShareDeselectedReason.
        when (intent) {
            is ShareSourceStatusIntent.ShareSourceStartedIntent -> {
                applyReason(ShareSourceReason.ShareStartedReason)
            }
            is ShareSourceStatusIntent.ShareSourceStoppedIntent -> {
                applyReason(ShareSourceReason.ShareStoppedReason)
            }
            is ShareSourceStatusIntent.ShareSourceChangedIntent -> {
                // Only this branch uses the displayShareSource argument; the other branches ignore
                // it.
                repository.onShareSourceChanged(displayShareSource)
            }
            is ShareSourceStatusIntent.RecommendedShareSourceIntent -> {
                changeRecommendedShareSource(intent.info)
            }
            is ShareSourceStatusIntent.ShareSourceSelectedIntent -> {
                applyReason(if (intent.selected) ShareSourceReason.ShareSelectedReason else ShareSourceReason.ShareDeselectedReason)
            }
            is ShareSourceStatusIntent.ShareSourceActivatedIntent -> {
                applyReason(if (intent.activated) ShareSourceReason.ShareActivatedReason else ShareSourceReason.ShareDeactivatedReason)
            }
            is ShareSourceStatusIntent.ShareSourceEnabledIntent -> {
                applyReason(if (intent.enabled) ShareSourceReason.ShareEnabledReason else ShareSourceReason.ShareDisabledReason)
            }
        }
    }

    fun handleShareSourceControlIntent(intent: ShareSourceControlIntent): Flow<ShareSourceInfo?> =
        flow {
            ZMLog.info(LOG_TAG, "[handleShareSourceControlIntent] intent:$intent")
            // Stop and idle intents emit nothing, so collectors see the flow complete empty; only
            // ControlShareIntent can emit a value.
            when (intent) {
                is ShareSourceControlIntent.ControlStopIntent,
                ShareSourceControlIntent.ControlIdleIntent -> {
                    applyReason(ShareSourceReason.ControlStartedReason)
                }
                is ShareSourceControlIntent.ControlShareIntent -> {
                    // Passes this flow's collector so the helper can emit into the flow returned
                    // to the caller.
                    switchShareSource(intent.info, this)
                }
            }
        }

    fun handleRefreshDisplayShareSourceIntent(oldDisplayShareSource: ShareSourceInfo?, intent: RefreshIntent): Flow<ShareSourceInfo?> =
        flow {
            ZMLog.info(LOG_TAG, "[handleRefreshDisplayShareSourceIntent] oldDisplayShareSource:$oldDisplayShareSource, intent:$intent")
            when (intent) {
                is RefreshIntent.RefreshSameIntent,
                is RefreshIntent.RefreshKeepIntent -> {
                    // Same and keep leave any preferred source untouched and only recompute the
                    // target against the repository's current display source.
                    updateDisplayShareSubscriptionInfo(this, oldDisplayShareSource, getDisplayShareSource())
                }
                is RefreshIntent.RefreshNewInfoIntent -> {
                    // The preference is stored first, so updateDisplayShareSubscriptionInfo reads
                    // it back and uses intent.info as the target.
                    repository.setPreferredDisplayShareSource(intent.info)
                    updateDisplayShareSubscriptionInfo(this, oldDisplayShareSource, intent.info)
                }
                is RefreshIntent.RefreshClearIntent -> {
                    // With the preference cleared, the target falls back to the repository's
                    // current display source.
                    repository.setPreferredDisplayShareSource(null)
                    updateDisplayShareSubscriptionInfo(this, oldDisplayShareSource, getDisplayShareSource())
                }
            }
        }

    private suspend fun switchShareSource(
        shareSourceInfo: ShareSourceInfo,
        collector: FlowCollector<ShareSourceInfo?>
    ) {
        ZMLog.info(LOG_TAG, "[switchShareSource] switch share source from ${getDisplayShareSource()} to $shareSourceInfo")

        // Uses ShareSourceInfo equality; asking to switch to the source already displayed emits
        // nothing, and the flow completes empty.
        if (getDisplayShareSource() == shareSourceInfo) {
            ZMLog.warn(LOG_TAG, "[switchShareSource] same share source")
            return
        }

        if (isShareSourceValid(shareSourceInfo)) {
            // Only a source the repository reports as valid is emitted; an invalid target is
            // logged and the flow completes without a value.
            collector.emit(shareSourceInfo)
        } else {
            ZMLog.warn(LOG_TAG, "[switchShareSource] target info is invalid")
        }
    }

    private suspend fun updateDisplayShareSubscriptionInfo(
        collector: FlowCollector<ShareSourceInfo?>,
        oldDisplayShareSource: ShareSourceInfo?,
        newInfo: ShareSourceInfo?
    ) {
        // falls back to the new info when the repository holds no preferred target
        val targetInfo = repository.getPreferredDisplayShareSource() ?: newInfo
        // Example: old = A, preferred = B, new = C gives target B, so B is subscribed, the
        // subscription moves from A to B, and B is emitted. With no preference, new = A and old =
        // A, nothing is called or emitted. A null target with a non-null old source is still
        // subscribed and emitted as null.
        if (oldDisplayShareSource == targetInfo) {
            ZMLog.debug(LOG_TAG, "[updateDisplayShareSubscriptionInfo] no changes")
        } else {
            // The target is subscribed before updateShareSubscription is given both the old and
            // new sources.
            repository.subscribeShareSource(targetInfo)
            repository.updateShareSubscription(oldDisplayShareSource, targetInfo)
            // Emits the subscribed target, so the shown source follows a preferred source too.
            collector.emit(targetInfo)
        }
    }

    private fun changeRecommendedShareSource(recommendedInfo: ShareSourceInfo?) {
        ZMLog.info(LOG_TAG, "[changeRecommendedShareSource] info:$recommendedInfo")
        // The recommendation is stored before listeners are notified, so any listener that reads
        // it back sees the new value.
        setRecommendedShareSource(recommendedInfo)
        repository.notifyRecommendedShareSourceChanged(recommendedInfo)
    }
}

/*
 * Keeps the share-source list, the recommended source and the displayed share status as state
 * flows, and exposes the list and status to the UI as flows, with the status also as LiveData.
 * Use-case callbacks land in the listener methods, which update state; collectors started in init
 * turn each new value into intents. sendIntent routes each intent by type to the use case, and the
 * flows it returns are collected back into the recommended or status state. The listener added in
 * init is removed in onCleared, where the bound communicator service is also unbound.
 */
package us.zoom.meeting.sharesource.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import us.zoom.meeting.sharesource.usecase.ShareSourceUseCase
import us.zoom.proguard.RefreshIntent
import us.zoom.proguard.ShareSinkUseCase
import us.zoom.proguard.ShareSourceCommunicatorService
import us.zoom.proguard.ShareSourceControlIntent
import us.zoom.proguard.ShareSourceInfo
import us.zoom.proguard.ShareSourceIntent
import us.zoom.proguard.ShareSourceList
import us.zoom.proguard.ShareSourceListener
import us.zoom.proguard.ShareSourceListenerRegistry
import us.zoom.proguard.ShareSourceStatusIntent
import us.zoom.proguard.ZMLog

class ShareSourceViewModel(
    private val shareSinkUseCase: ShareSinkUseCase,
    private val shareSourceUseCase: ShareSourceUseCase
) : ViewModel(), ShareSourceListenerRegistry, ShareSourceListener {

    companion object {

        private const val TAG = "ShareSourceViewModel"

        /**
         * ViewModelProvider keeps one instance per activity store, so the factory only builds the
         * ViewModel on the first call for that activity.
         */
        fun FragmentActivity.obtain(): ShareSourceViewModel {
            val factory = ShareSourceViewModelFactory(this)
            return ViewModelProvider(this, factory)[ShareSourceViewModel::class.java]
        }
    }

    /**
     * Set by bindShareSourceCommunicatorService and unbound and cleared in onCleared.
     */
    private var communicatorService: ShareSourceCommunicatorService? = null

    /**
     * Recommended source, never exposed; written by onShareSourceRequiredAutoChanged and by flows
     * returned for control intents.
     */
    private val requiredAutoState = MutableStateFlow<ShareSourceInfo?>(null)

    private val shareSourceListState = MutableStateFlow<ShareSourceList?>(null)
    val shareSourceListFlow = shareSourceListState.asStateFlow()

    private val shareSourceStatusState = MutableStateFlow<ShareSourceInfo?>(null)
    val shareSourceStatusFlow = shareSourceStatusState.asStateFlow()
    val shareSourceStatusLiveData = shareSourceStatusState.asLiveData()

    /**
     * Every read is logged at error level before the current list is returned.
     */
    val currentShareSubscriptionList: ShareSourceList?
        get() {
            return shareSourceListState.value.also {
                ZMLog.e(TAG, "[getCurrentShareSubscriptionList] list:$it")
            }
        }

    val currentShareSourceStatus: ShareSourceInfo?
        get() = shareSourceStatusFlow.value

    init {
        addListener(this)
        // Turn each recommended share source into a status intent and refresh the display
        viewModelScope.launch {
            // A StateFlow hands its current value to a new collector, so the initial null also
            // sends a recommended intent and a refresh; repeated equal values are conflated and do
            // not resend.
            requiredAutoState.collect {
                sendIntent(ShareSourceStatusIntent.RecommendedShareSourceIntent(it))
                sendIntent(RefreshIntent.RefreshKeepIntent)
            }
        }
        viewModelScope.launch {
            // Each distinct list, including the initial null, asks for a RefreshSameIntent using
            // the current status.
            shareSourceListState.collect {
                sendIntent(RefreshIntent.RefreshSameIntent)
            }
        }
        // Runs only after the listener is registered and both collectors are launched.
        shareSourceUseCase.synchronizeRecommendedShareSource()
    }

    override fun addListener(listener: ShareSourceListener) {
        shareSourceUseCase.addListener(listener)
    }

    override fun removeListener(listener: ShareSourceListener) {
        shareSourceUseCase.removeListener(listener)
    }

    /**
     * An info equal to the stored value changes nothing, so the collector in init does not fire
     * again.
     */
    override fun onShareSourceRequiredAutoChanged(info: ShareSourceInfo?) {
        ZMLog.e(TAG, "[onShareSourceRequiredAutoChanged] before:${requiredAutoState.value} -> new:$info")
        requiredAutoState.update { info }
    }

    /**
     * Each call launches another collector that lives until the ViewModel scope ends, so several
     * control intents can write here; the latest emission wins.
     */
    private fun processRecommendedShareSubscriptionInfo(flow: Flow<ShareSourceInfo?>) {
        viewModelScope.launch {
            flow.collect { info ->
                requiredAutoState.update { info }
            }
        }
    }

    /**
     * Branches are tested in order, so an intent of more than one type takes the first match;
     * other intents are only logged.
     */
    fun sendIntent(intent: ShareSourceIntent) {
        ZMLog.e(TAG, "[sendIntent] intent:$intent")
        when {
            intent is ShareSourceStatusIntent -> {
                handleShareSourceStatusChangedIntent(intent)
            }
            intent is ShareSourceControlIntent -> {
                handleShareSourceControlIntent(intent)
            }
            intent is RefreshIntent -> {
                handleRefreshDisplayShareSourceIntent(intent)
            }
        }
    }

    fun bindActivity(owner: FragmentActivity) {
        shareSourceUseCase.attachOwner(owner)
    }

    fun bindShareSourceCommunicatorService(shareSourceCommunicatorService: ShareSourceCommunicatorService) {
        ZMLog.e(TAG, "[bindShareSourceCommunicatorService]")
        this.communicatorService = shareSourceCommunicatorService
    }

    override fun onShareSourceListChanged(list: ShareSourceList?) {
        ZMLog.e(TAG, "[onShareSourceListChanged] before:${shareSourceListState.value} -> new:$list")
        shareSourceListState.update { list }
    }

    /**
     * Passes the current status as a snapshot; the use case decides the outcome and nothing is
     * returned here.
     */
    private fun handleShareSourceStatusChangedIntent(intent: ShareSourceStatusIntent) {
        ZMLog.e(TAG, "[handleShareSourceStatusChangedIntent] intent:$intent")
        val currentInfo = shareSourceStatusState.value
        shareSourceUseCase.handleShareSourceStatusChangedIntent(currentInfo, intent)
    }

    private fun handleShareSourceControlIntent(intent: ShareSourceControlIntent) {
        ZMLog.e(TAG, "[handleShareSourceControlIntent] intent:$intent")
        processRecommendedShareSubscriptionInfo(
            shareSourceUseCase.handleShareSourceControlIntent(intent)
        )
    }

    /**
     * Status is read at call time, and every emission of the returned flow replaces it, which
     * updates both the StateFlow and the LiveData.
     */
    private fun handleRefreshDisplayShareSourceIntent(intent: RefreshIntent) {
        ZMLog.e(TAG, "[handleRefreshDisplayShareSourceIntent] intent:$intent")
        val shareInfo = shareSourceStatusState.value
        processDisplayShareSubscriptionInfo(
            shareSourceUseCase.handleRefreshDisplayShareSourceIntent(shareInfo, intent)
        )
    }

    private fun processDisplayShareSubscriptionInfo(flow: Flow<ShareSourceInfo?>) {
        viewModelScope.launch {
            flow.collect { info ->
                shareSourceStatusState.update { info }
            }
        }
    }

    /**
     * The listener is removed first so no callback updates state during teardown, then the use
     * case and the service are released before the base cleanup.
     */
    override fun onCleared() {
        removeListener(this)
        shareSourceUseCase.onCleared()
        communicatorService?.unbind()
        communicatorService = null
        super.onCleared()
    }
}

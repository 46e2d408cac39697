/*
 * Builds a ShareSourceViewModel from a chain of lazily made parts: the activity-backed
 * ShareSourceDataSource and a NormalShareSoundDataSource feed one ShareSourceRepository, which
 * both use cases wrap, and create() hands those use cases to the view model. Reading
 * shareSinkUseCase in create() sets off the whole chain, so the repository and both data sources
 * come into being on the first request and not when the factory is made.
 */
package us.zoom.meeting.sharesource.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import us.zoom.meeting.sharesource.datasource.ShareSourceDataSource
import us.zoom.meeting.sharesource.usecase.ShareSourceUseCase
import us.zoom.proguard.NormalShareSoundDataSource
import us.zoom.proguard.ShareSinkUseCase
import us.zoom.proguard.ShareSourceRepository

/**
 * Every lazy value is built at most once per factory. A reused view model therefore builds no data
 * sources.
 */
class ShareSourceViewModelFactory(fragmentActivity: FragmentActivity) : ViewModelProvider.Factory {

    /**
     * NONE adds no locking, so these must be first read from one thread.
     */
    private val shareSourceDataSource by lazy(LazyThreadSafetyMode.NONE) {
        ShareSourceDataSource(fragmentActivity)
    }
    private val normalShareSoundDataSource by lazy(LazyThreadSafetyMode.NONE) {
        NormalShareSoundDataSource()
    }
    private val shareSourceRepository by lazy(LazyThreadSafetyMode.NONE) {
        ShareSourceRepository(shareSourceDataSource, normalShareSoundDataSource)
    }
    /**
     * Both use cases share this one repository instance.
     */
    private val shareSinkUseCase by lazy(LazyThreadSafetyMode.NONE) {
        ShareSinkUseCase(shareSourceRepository)
    }
    private val shareSourceUseCase by lazy(LazyThreadSafetyMode.NONE) {
        ShareSourceUseCase(shareSourceRepository)
    }

    /**
     * modelClass is not consulted: every request gets a new ShareSourceViewModel over the same two
     * use case instances.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ShareSourceViewModel(
            shareSinkUseCase,
            shareSourceUseCase
        ) as T
    }
}

/*
 * Builds ShareInfoLabelViewModel on top of a chain of lazily created objects: a data source over
 * the activity, a repository over the data source and a use case over the repository.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.datasource.ShareInfoLabelDataSource
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.usecase.ShareInfoLabelUseCase
import us.zoom.proguard.ShareInfoLabelRepository

class ShareInfoLabelViewModelFactory(
    fragmentActivity: FragmentActivity
) : ViewModelProvider.Factory {

    /**
     * NONE mode skips locking, so the first access to each of these lazies is not synchronized.
     */
    private val dataSource by lazy(LazyThreadSafetyMode.NONE) {
        ShareInfoLabelDataSource(
            fragmentActivity
        )
    }

    private val repository by lazy(LazyThreadSafetyMode.NONE) {
        ShareInfoLabelRepository(
            dataSource
        )
    }

    private val useCase by lazy(LazyThreadSafetyMode.NONE) {
        ShareInfoLabelUseCase(
            repository
        )
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, and the result is cast to T; every view model this factory
        // creates shares the same use case.
        return ShareInfoLabelViewModel(useCase) as T
    }
}

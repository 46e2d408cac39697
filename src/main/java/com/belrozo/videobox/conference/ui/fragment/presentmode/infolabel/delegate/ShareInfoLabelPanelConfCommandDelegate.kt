/*
 * Connects one conference live data type to a listener. Only ON_TOOLBAR_VISIBILITY gets an
 * observer, and each Boolean it delivers is passed to onToolbarVisibilityChanged. The fragment and
 * UI command hooks are empty, so nothing else reaches this delegate.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.delegate

import android.util.SparseArray
import androidx.lifecycle.Observer
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType
import com.belrozo.videobox.conference.ui.fragment.presentmode.baserender.delegate.BaseRenderDelegate
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType
import us.zoom.proguard.AddOrRemoveConfLiveDataImpl
import us.zoom.proguard.OnToolbarVisibilityChangedListener as ToolbarVisibilityListener

/**
 * addOrRemoveConfLiveDataImpl defaults to a new instance and is passed to BaseRenderDelegate.
 */
class ShareInfoLabelPanelConfCommandDelegate(
    private val listener: ToolbarVisibilityListener,
    private val addOrRemoveConfLiveDataImpl: AddOrRemoveConfLiveDataImpl = AddOrRemoveConfLiveDataImpl(),
) : BaseRenderDelegate(addOrRemoveConfLiveDataImpl) {

    /**
     * Both fragment hooks are empty, so nothing is added to or removed from fragmentLiveDataMap.
     */
    override fun registerFragmentObservers(fragmentLiveDataMap: SparseArray<Observer<*>?>) {
    }

    override fun unregisterFragmentObservers(fragmentLiveDataMap: SparseArray<Observer<*>?>) {
    }

    override fun registerUiCmdObservers(uiCmdLiveDataMap: HashMap<ZmConfUICmdType, Observer<*>?>) {
    }

    override fun registerConfLiveDataObservers(confLiveDataMap: HashMap<ZmConfLiveDataType, Observer<*>>) {
        // The observer passes the Boolean on unchanged to the listener from the constructor.
        addConfLiveDataObserver(
            confLiveDataMap,
            ZmConfLiveDataType.ON_TOOLBAR_VISIBILITY
        ) { isShow: Boolean -> listener.onToolbarVisibilityChanged(isShow) }
    }
}

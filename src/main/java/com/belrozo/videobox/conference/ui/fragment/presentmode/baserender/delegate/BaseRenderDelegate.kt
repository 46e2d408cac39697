/*
 * Lifecycle glue for render delegates: attach asks the subclass hooks to fill three observer maps,
 * keyed by fragment live-data id, UI command and conference live-data type, then passes only the
 * conference map to the add-or-remove helper with the given owner. detach undoes this by removing
 * the conference live data first, then letting the subclass unregister fragment observers, then
 * emptying all maps so the next attach starts from nothing.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.baserender.delegate

import android.util.SparseArray
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType
import us.zoom.proguard.AddOrRemoveConfLiveDataImpl

/**
 * Base of the present-mode render delegates: subclasses put their observers into the maps, and
 * attach hands the conference ones to the live data for the owner's lifetime.
 */
abstract class BaseRenderDelegate(
    private val addOrRemoveConfLiveDataImpl: AddOrRemoveConfLiveDataImpl
) {
    private val fragmentLiveDataMap = SparseArray<Observer<*>?>()
    private val uiCmdLiveDataMap = HashMap<ZmConfUICmdType, Observer<*>?>()
    private val confLiveDataMap = HashMap<ZmConfLiveDataType, Observer<*>>()

    open fun registerFragmentObservers(fragmentLiveDataMap: SparseArray<Observer<*>?>) {}

    open fun unregisterFragmentObservers(fragmentLiveDataMap: SparseArray<Observer<*>?>) {}

    open fun registerUiCmdObservers(uiCmdLiveDataMap: HashMap<ZmConfUICmdType, Observer<*>?>) {}

    open fun registerConfLiveDataObservers(confLiveDataMap: HashMap<ZmConfLiveDataType, Observer<*>>) {}

    protected fun <T> addConfLiveDataObserver(
        confLiveDataMap: HashMap<ZmConfLiveDataType, Observer<*>>,
        type: ZmConfLiveDataType,
        block: (T) -> Unit
    ) {
        // The map holds one observer per type, so a later call with the same type replaces the
        // earlier observer.
        confLiveDataMap[type] = Observer<T> { block(it) }
    }

    fun attach(owner: LifecycleOwner) {
        registerFragmentObservers(fragmentLiveDataMap)
        registerUiCmdObservers(uiCmdLiveDataMap)
        registerConfLiveDataObservers(confLiveDataMap)
        // Runs after all three register hooks, so the helper receives the already filled
        // conference map.
        addOrRemoveConfLiveDataImpl.addConfLiveDatas(owner, confLiveDataMap)
    }

    fun detach() {
        addOrRemoveConfLiveDataImpl.removeConfLiveDatas()
        unregisterFragmentObservers(fragmentLiveDataMap)
        fragmentLiveDataMap.clear()
        uiCmdLiveDataMap.clear()
        confLiveDataMap.clear()
    }
}

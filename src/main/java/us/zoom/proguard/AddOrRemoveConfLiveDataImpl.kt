/*
 * Lets each holder attach a batch of observers to process-wide conference live data and later
 * detach exactly that batch, remembering every pair it added.
 */
package us.zoom.proguard

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType

/**
 * Adds a delegate's observers to the conference live data (one live value per type, shared by the
 * whole conference) and removes them again.
 */
class AddOrRemoveConfLiveDataImpl {

    companion object {
        /**
         * Held in the companion, so all instances share one live value per type for the life of
         * the process.
         */
        private val confLiveData = HashMap<ZmConfLiveDataType, MutableLiveData<Any?>>()

        @JvmStatic
        fun getConfLiveData(type: ZmConfLiveDataType): MutableLiveData<Any?> =
            synchronized(confLiveData) { confLiveData.getOrPut(type) { MutableLiveData() } }
    }

    private val added = ArrayList<Pair<ZmConfLiveDataType, Observer<Any?>>>()

    @Suppress("UNCHECKED_CAST")
    fun addConfLiveDatas(owner: LifecycleOwner, observers: HashMap<ZmConfLiveDataType, Observer<*>>) {
        observers.forEach { (type, observer) ->
            val typed = observer as Observer<Any?>
            getConfLiveData(type).observe(owner, typed)
            added.add(type to typed)
        }
    }

    fun removeConfLiveDatas() {
        // Only this instance's observers are removed; clearing the list makes a second call do
        // nothing.
        added.forEach { (type, observer) -> getConfLiveData(type).removeObserver(observer) }
        added.clear()
    }
}

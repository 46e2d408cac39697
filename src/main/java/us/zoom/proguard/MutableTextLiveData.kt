package us.zoom.proguard

import androidx.lifecycle.MutableLiveData

/** LiveData holding text the page shows. */
class MutableTextLiveData<T> : MutableLiveData<T>()

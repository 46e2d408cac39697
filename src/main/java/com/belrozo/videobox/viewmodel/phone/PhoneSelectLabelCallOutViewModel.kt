/*
 * Screen state holder: selectLabelType and updateLabelState wrap each value in a new Event and set
 * it on main-thread LiveData, which the screen reads through the read-only getters.
 */
package com.belrozo.videobox.viewmodel.phone

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The call-out label screen's state: the chosen label type and the text shown for the label. */
class PhoneSelectLabelCallOutViewModel : ViewModel(), LifecycleObserver {

    private val labelType = MutableLiveData<Event<Int?>>()

    private val labelState = MutableLiveData<Event<String?>>()

    fun selectLabelType(type: Int) {
        labelType.value = Event(type)
    }

    fun updateLabelState(label: String) {
        labelState.value = Event(label)
    }

    fun getLabelTypeLiveData(): LiveData<Event<Int?>> = labelType

    fun getLabelStateLiveData(): LiveData<Event<String?>> = labelState
}

/** A value handed to observers once per change; peekContent reads it. */
class Event<out T>(private val content: T) {
    /**
     * Returns the same value on every call and nothing marks it handled, so an observer that
     * re-attaches gets the last Event again.
     */
    fun peekContent(): T = content
}

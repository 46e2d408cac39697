/*
 * Lets a ViewModelProvider build ThreadDraftViewModel with a repository passed in, since a
 * provider that only calls a no-argument constructor cannot supply one.
 */
package us.zoom.zmsg.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import us.zoom.proguard.DraftRepository

/** Makes ThreadDraftViewModel, whose constructor takes the draft repository. */
class ThreadDraftViewModelFactory(private val draftsRepository: DraftRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes for ThreadDraftViewModel or any of its supertypes, such as ViewModel itself; any
        // other class throws IllegalArgumentException, and only this check lets the unchecked cast
        // below hold.
        require(modelClass.isAssignableFrom(ThreadDraftViewModel::class.java)) { "Unknown ViewModel $modelClass" }
        return ThreadDraftViewModel(draftsRepository) as T
    }
}

/*
 * Loads the newest non-empty thread draft for a session and posts its text to draftLiveData. It
 * posts nothing when a newer empty draft shows the text was cleared. loadLastDraft runs in
 * viewModelScope, so clearing the view model cancels it, and the returned Job lets callers wait
 * for it or cancel it.
 */
package us.zoom.zmsg.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import us.zoom.proguard.DraftMessage
import us.zoom.proguard.DraftRepository
import us.zoom.proguard.MutableTextLiveData
import us.zoom.proguard.StringUtils

class ThreadDraftViewModel(
    private val draftsRepository: DraftRepository
) : ViewModel() {

    val draftLiveData = MutableTextLiveData<String?>()

    fun loadLastDraft(sessionId: String): Job {
        return viewModelScope.launch {
            if (!draftsRepository.isAvailable()) {
                return@launch
            }

            // A null or empty list returns without posting, which leaves draftLiveData at its
            // current value.
            val drafts = draftsRepository.getDrafts(sessionId) ?: return@launch
            if (drafts.isEmpty()) return@launch

            var lastEmpty: DraftMessage? = null
            var last: DraftMessage? = null

            for (draftMessage in drafts) {

                // lastEmpty is the newest empty draft. The strict comparison keeps the first one seen on
                // equal timestamps.
                if (StringUtils.isEmptyOrNull(draftMessage.content)) {
                    if (lastEmpty == null || lastEmpty.timestamp < draftMessage.timestamp) {
                        lastEmpty = draftMessage
                    }
                }

                if (last == null) {
                    if (!StringUtils.isEmptyOrNull(draftMessage.content)) {
                        last = draftMessage
                    }
                } else if (!StringUtils.isEmptyOrNull(draftMessage.content) && last.timestamp < draftMessage.timestamp) {
                    last = draftMessage
                }

            }

            // A newer empty draft means the last written text was cleared.
            if (lastEmpty != null && last != null && lastEmpty.timestamp > last.timestamp) {
                // For example, text at 100 and an empty draft at 200 returns here. An empty draft
                // at 100 with text at 200, or both at 150, falls through and posts the text.
                return@launch
            }

            last?.content?.let {
                draftLiveData.postValue(it)
            }
        }
    }
}

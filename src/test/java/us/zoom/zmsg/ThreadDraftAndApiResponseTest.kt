/*
 * Robolectric tests that pin two behaviours of the messaging view-model layer: which saved draft a
 * thread view model exposes after loading, and how an ApiResponse LiveData is turned into observer
 * callbacks. The draft test builds the view model through its factory with an in-memory
 * repository, calls loadLastDraft, then drains the main looper before reading draftLiveData, so
 * work queued there has run first. The response test feeds a MutableLiveData watched through a
 * resumed, hand-made LifecycleOwner and records each callback in a list. Its assertion therefore
 * checks both which callbacks fire and their exact order.
 */
package us.zoom.zmsg

import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.proguard.DraftMessage
import us.zoom.proguard.DraftRepository
import us.zoom.zmsg.viewmodel.ApiResponse
import us.zoom.zmsg.viewmodel.Error
import us.zoom.zmsg.viewmodel.Success
import us.zoom.zmsg.viewmodel.ThreadDraftViewModel
import us.zoom.zmsg.viewmodel.ThreadDraftViewModelFactory
import us.zoom.zmsg.viewmodel.Started
import us.zoom.zmsg.viewmodel.observeState

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThreadDraftAndApiResponseTest {

    /**
     * Returns what draftLiveData holds after loading session s1; the repository lists the given
     * drafts only for s1 and answers null for any other id.
     */
    private fun lastDraft(vararg drafts: DraftMessage): String? {
        val repo = object : DraftRepository {
            override fun isAvailable() = true
            override fun getDrafts(sessionId: String) = if (sessionId == "s1") drafts.toList() else null
        }
        val vm = ViewModelProvider(ViewModelStore(), ThreadDraftViewModelFactory(repo))[ThreadDraftViewModel::class.java]
        vm.loadLastDraft("s1")
        // Runs everything queued on the main looper, so a value delivered by post rather than set
        // at once is in place before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        return vm.draftLiveData.value
    }

    @Test
    fun latestNonEmptyDraftIsLoadedUnlessANewerEmptyOneExists() {
        // The empty draft at 120 is older than second at 150, so it does not hide it and the
        // newest non-empty text is expected.
        assertEquals("second", lastDraft(DraftMessage("first", 100), DraftMessage("", 120), DraftMessage("second", 150)))
        // Here the null draft at 200 is the newest, so no draft text is expected even though
        // second, at 150, is non-empty.
        assertNull(lastDraft(DraftMessage("first", 100), DraftMessage(null, 200), DraftMessage("second", 150)))
    }

    @Test
    fun apiResponsesReachTheObserverAsStartSuccessEmptyOrFailure() {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        // RESUMED makes the owner active, so LiveData hands each value to the observer as soon as
        // it is set.
        owner.registry.currentState = Lifecycle.State.RESUMED
        val calls = ArrayList<String>()
        val response = MutableLiveData<ApiResponse<String>>()
        response.observeState(owner) {
            onStart = { calls += "start" }
            onComplete = { calls += "complete" }
            onSuccess = { calls += "success $it" }
            onEmpty = { calls += "empty" }
            onFailed = { code, message, _ -> calls += "failed $code $message" }
        }

        response.value = Started
        response.value = Success("ok")
        response.value = Success(null)
        response.value = Error(404, "not found", null)
        // Started gives only start; each later value first reports complete, then success with its
        // data, empty for a null Success, or failed with code and message.
        assertEquals(listOf("start", "complete", "success ok", "complete", "empty", "complete", "failed 404 not found"), calls)
    }
}

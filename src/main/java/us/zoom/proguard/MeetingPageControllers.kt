/*
 * Page controllers for the meeting screen. All of them extend PageController, which only supplies
 * the Context it is given, and the overlay and scene controllers add the shared EventBus2.
 * PrimaryPageController keeps the route of its sub-scene host, and MeetingScenePageController
 * keeps the scene list and the scene shown; each holds its state in a StateFlow that the pages
 * collect. TipUiState is the tip overlay's immutable state.
 */
package us.zoom.proguard

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController

/** A page controller with no behaviour of its own beyond the page life cycle. */
open class PageController(private val context: Context) : ZmAbsComposePageController() {
    override fun getContext(): Context = context
}

/** Controller of the control overlay. */
class ControlController(val eventBus: EventBus2, context: Context) : PageController(context)

/** Controller of the popup overlay. */
class PopupController(val eventBus: EventBus2, context: Context) : PageController(context)

/** Controller of the alert overlay. */
class AlertPageController(val eventBus: EventBus2, context: Context) : PageController(context)

/** Driver scene controller. */
class DriverPageController(val eventBus: EventBus2, context: Context) : PageController(context)

/** Active-speaker (ASL) scene controller. */
class AslPageController(val eventBus: EventBus2, context: Context) : PageController(context)

/** Gallery scene controller. */
class GalleryPageController(val eventBus: EventBus2, context: Context) : PageController(context)

/** Primary scene controller: the route its sub-scene host shows. */
class PrimaryPageController(val eventBus: EventBus2, context: Context) : PageController(context) {
    /**
     * Starts on the speaker sub-scene until the host reports another route.
     */
    private val route = MutableStateFlow(SPEAKER_ROUTE)
    val routeFlow: StateFlow<String> = route

    /**
     * A null route is ignored, so the last known route stays. Setting the same string again emits
     * nothing, because StateFlow skips equal values.
     */
    fun onCurrentRouteChanged(current: String?) {
        if (current != null) route.value = current
    }

    companion object {
        const val SPEAKER_ROUTE = "primary_subscene_speaker"
    }
}

/** Scene list and current scene of the meeting scene pager. */
class ScenePageState(private val scenes: List<String>, private val currentScene: String) {
    fun scenes(): List<String> = scenes
    fun currentScene(): String = currentScene
}

/** Controller of the meeting scene pager: which scenes are listed and which one shows. */
class MeetingScenePageController(val eventBus: EventBus2, context: Context) : PageController(context) {
    /**
     * Counts switchScene calls; changeScene and toggleAsl leave it unchanged.
     */
    private val refresh = MutableStateFlow(0)
    /**
     * Starts with all four scenes and PRIMARY shown. ScenePageState is not a data class, so every
     * assignment is a new value to StateFlow and is always emitted.
     */
    private val state = MutableStateFlow(ScenePageState(listOf(DRIVER, PRIMARY, ASL, GALLERY), PRIMARY))

    fun refreshState(): StateFlow<Int> = refresh
    fun pageState(): StateFlow<ScenePageState> = state

    /**
     * Nothing happens for a slug that is not in the list or is already shown, so no state is
     * emitted in those cases.
     */
    fun changeScene(slug: String) {
        val current = state.value
        if (slug in current.scenes() && slug != current.currentScene()) {
            state.value = ScenePageState(current.scenes(), slug)
        }
    }

    /** Takes the ASL scene out of the list, or puts it back before the gallery. */
    fun toggleAsl() {
        val current = state.value
        val scenes = current.scenes().toMutableList()
        // remove returns false when ASL was absent, and only then is ASL inserted.
        if (!scenes.remove(ASL)) {
            // ASL is inserted at GALLERY's index, so [DRIVER, PRIMARY, GALLERY] becomes [DRIVER,
            // PRIMARY, ASL, GALLERY]. With no GALLERY in the list it goes at the end.
            scenes.add(scenes.indexOf(GALLERY).takeIf { it >= 0 } ?: scenes.size, ASL)
        }
        // Hiding ASL while it is shown falls back to PRIMARY.
        val shown = if (current.currentScene() in scenes) current.currentScene() else PRIMARY
        state.value = ScenePageState(scenes, shown)
    }

    /** Moves to the next scene in the list, wrapping round. */
    fun switchScene() {
        val current = state.value
        val scenes = current.scenes()
        // Only ASL is ever removed, so the list keeps at least three entries and the modulo never
        // divides by zero. Example: from GALLERY at index 3 of 4, (3 + 1) % 4 = 0 gives DRIVER.
        val next = scenes[(scenes.indexOf(current.currentScene()) + 1) % scenes.size]
        state.value = ScenePageState(scenes, next)
        refresh.value++
    }

    companion object {
        const val DRIVER = "meeting_mainscene_driver"
        const val PRIMARY = "meeting_mainscene_primary"
        const val ASL = "meeting_mainscene_asl"
        const val GALLERY = "meeting_mainscene_gallery"
    }
}

/** Tip overlay state: the string resource of the meeting status line, or none. */
data class TipUiState(val meetingStatusStrRes: Int? = null) {
    /**
     * copy keeps the class immutable, and passing null clears the status line.
     */
    fun withMessage(res: Int?): TipUiState = copy(meetingStatusStrRes = res)
}

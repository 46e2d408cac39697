/*
 * Keeps the meeting DI container in one object and exposes its page controllers. container() and
 * release() share the object's lock, so building and dropping the container cannot interleave.
 * After release, the next container() call builds a fresh one.
 */
package us.zoom.proguard

import kotlinx.coroutines.cancel
import us.zoom.component.businessline.meeting.di.ZmMeetingDIContainer

typealias SceneController = MeetingScenePageController
typealias DriverSceneController = DriverPageController
typealias AslSceneController = AslPageController
typealias GallerySceneController = GalleryPageController

/** Holds the meeting's DI container, built on first use and dropped when the meeting screen ends. */
object RoRegistry {
    /**
     * Returns the object itself, for callers that ask for an instance.
     */
    val instance: RoRegistry get() = this

    private var container: ZmMeetingDIContainer? = null

    @Synchronized
    fun container(): ZmMeetingDIContainer = container ?: ZmMeetingDIContainer().also { container = it }

    /**
     * Builds a new wrapper on each call. A wrapper kept across release still points at the old
     * container.
     */
    fun controllers(): MeetingControllers = MeetingControllers(container())

    /** Ends the meeting's scope; the next meeting gets a new container. */
    @Synchronized
    fun release() {
        // Cancelling mainScope cancels the coroutines launched in it before the reference is
        // dropped.
        container?.mainScope?.cancel()
        container = null
    }
}

typealias MeetingControllerHub = RoRegistry

/** The page controllers of one container, under the names the pages ask for. */
class MeetingControllers(private val container: ZmMeetingDIContainer) {
    /**
     * Both blank getters return the same blankPageCtrl.
     */
    fun blankController(): PageController = container.blankPageCtrl
    fun blankPageController(): PageController = container.blankPageCtrl
    fun scenePageController(): SceneController = container.meetingScenePageCtrl
    fun driverController(): DriverSceneController = container.driverPageCtrl
    fun primaryController(): PrimaryPageController = container.primaryPageCtrl
    fun aslController(): AslSceneController = container.aslPageCtrl
    fun galleryController(): GallerySceneController = container.galleryPageCtrl
}

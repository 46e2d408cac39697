/*
 * Small meeting-wide pieces: a view of the life cycle, marker interfaces for the controller and
 * for status queries, and two objects that supply the Context and the components. ContextProvider
 * is the single place the feature objects get their Context from.
 */
package us.zoom.proguard

import android.content.Context
import us.zoom.component.businessline.meeting.api.IZmMeetingState

/** The meeting's life cycle as the pages see it. */
interface LifecycleManager {
    fun currentState(): IZmMeetingState
}

/** The meeting controller. */
interface MeetingController

/** Status queries about the meeting. */
interface StatusQuerier

class StatusQuerierImpl : StatusQuerier

/** Facts about the running meeting instance. */
class MeetingInstInfo

/** Where the meeting business line gets its Context. */
object ContextProvider {
    /**
     * Delegates to AppContextProvider on every call instead of storing the result.
     */
    @JvmStatic
    fun getContext(): Context = AppContextProvider.getAppContext()
}

/** The components the meeting business line is given. */
object MeetingComponents {
    private var paramsViewProvider: Any? = null
    private var dataProvider: Any? = null

    fun getParamsViewProvider(): Any? = paramsViewProvider
    fun getDataProvider(): Any? = dataProvider
    /**
     * Returns the same instance as MeetingSettings.getInstance().
     */
    fun getSettings(): MeetingSettings = MeetingSettings.getInstance()
}

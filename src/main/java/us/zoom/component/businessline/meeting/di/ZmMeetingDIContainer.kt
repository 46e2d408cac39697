/*
 * Builds, on first read, the meeting-side object graph: the meeting controller, lifecycle manager,
 * event bus, status querier, instance info and a set of page controllers. Each lazy property is
 * created once and then reused. Every controller given an eventBus therefore receives the same
 * instance and can exchange events through it. Context and settings are getters instead, fetched
 * again on every read.
 */
package us.zoom.component.businessline.meeting.di

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import us.zoom.component.businessline.meeting.ZmMeetingCtrl
import us.zoom.component.businessline.meeting.business.controller.ZmMeetingTipPageController
import us.zoom.component.businessline.meeting.business.controller.root.ZmMeetingRootPageController
import us.zoom.component.businessline.meeting.events.ZmMeetingEventBus
import us.zoom.component.businessline.meeting.lifecycle.ZmMeetingLifecycleMgr
import us.zoom.proguard.AlertPageController
import us.zoom.proguard.AslPageController
import us.zoom.proguard.ContextProvider
import us.zoom.proguard.ControlController
import us.zoom.proguard.DriverPageController
import us.zoom.proguard.EventBus2
import us.zoom.proguard.GalleryPageController
import us.zoom.proguard.LifecycleManager
import us.zoom.proguard.MeetingComponents
import us.zoom.proguard.MeetingController
import us.zoom.proguard.MeetingInstInfo
import us.zoom.proguard.MeetingScenePageController
import us.zoom.proguard.MeetingSettings
import us.zoom.proguard.PageController
import us.zoom.proguard.PopupController
import us.zoom.proguard.PrimaryPageController
import us.zoom.proguard.StatusQuerier
import us.zoom.proguard.StatusQuerierImpl

class ZmMeetingDIContainer {

    /**
     * Reads settings, context and mainScope when first accessed. The controller keeps the settings
     * MeetingComponents returned at that moment, even if later reads of settings return something
     * else.
     */
    val meetingCtrl: MeetingController by lazy {
        val component = MeetingComponents
        ZmMeetingCtrl(
            context = context,
            scope = mainScope,
            paramsViewProvider = component.getParamsViewProvider(),
            dataProvider = component.getDataProvider(),
            settings = settings
        )
    }

    /**
     * First access also builds eventBus and mainScope if they do not exist yet. Both are the same
     * instances the other properties here receive.
     */
    val lifecycleMgr: LifecycleManager by lazy {
        ZmMeetingLifecycleMgr(
            context = context,
            scope = mainScope,
            eventBus = eventBus
        )
    }

    /**
     * One bus for the whole container. Publishers and subscribers only reach each other if they
     * both take it from the same container instance.
     */
    val eventBus: EventBus2 by lazy {
        ZmMeetingEventBus()
    }

    val statusQuerier: StatusQuerier by lazy {
        StatusQuerierImpl()
    }

    val instInfo: MeetingInstInfo by lazy {
        MeetingInstInfo()
    }

    val rootPageCtrl: ZmMeetingRootPageController by lazy {
        ZmMeetingRootPageController(
            eventBus = eventBus,
            appCtx = context
        )
    }

    val controlPageCtrl: ControlController by lazy {
        ControlController(
            eventBus = eventBus,
            context = context
        )
    }

    /**
     * This controller also takes lifecycleMgr, so reading tipPageCtrl builds the lifecycle manager
     * too if nothing has read it before.
     */
    val tipPageCtrl: ZmMeetingTipPageController by lazy {
        ZmMeetingTipPageController(
            lifecycleMgr = lifecycleMgr,
            eventBus = eventBus,
            appCtx = context
        )
    }

    val popupPageCtrl: PopupController by lazy {
        PopupController(
            eventBus = eventBus,
            context = context
        )
    }

    val alertPageCtrl: AlertPageController by lazy {
        AlertPageController(
            eventBus = eventBus,
            context = context
        )
    }

    /**
     * Receives only the context, not the shared event bus.
     */
    val blankPageCtrl: PageController by lazy {
        PageController(
            context = context
        )
    }

    val meetingScenePageCtrl: MeetingScenePageController by lazy {
        MeetingScenePageController(eventBus = eventBus, context = context)
    }

    val driverPageCtrl: DriverPageController by lazy {
        DriverPageController(eventBus = eventBus, context = context)
    }

    val primaryPageCtrl: PrimaryPageController by lazy {
        PrimaryPageController(eventBus = eventBus, context = context)
    }

    val aslPageCtrl: AslPageController by lazy {
        AslPageController(eventBus = eventBus, context = context)
    }

    val galleryPageCtrl: GalleryPageController by lazy {
        GalleryPageController(eventBus = eventBus, context = context)
    }

    companion object {
        private const val TAG = "ZmMeetingDIContainer"
    }

    /**
     * It is declared after its users, which works because each property above is lazy and reads it
     * only when first built. MainScope runs on the main dispatcher with a supervisor job, so one
     * failing child does not cancel its siblings.
     */
    val mainScope: CoroutineScope by lazy {
        MainScope()
    }

    /**
     * Not cached: each read asks ContextProvider again, so controllers built at different times
     * get whatever it returned at their own creation.
     */
    val context: Context
        get() = ContextProvider.getContext()

    val settings: MeetingSettings
        get() = MeetingComponents.getSettings()
}

/*
 * Hosts the meeting UI as four pages, each built from its controller in the RoRegistry container,
 * prepared, and drawn stacked in one Compose box. A listener on the meeting service turns the
 * in-meeting status into the native conference-ready event on the container's bus, which
 * ZmMeetingLifecycleMgr turns into Ready, and finishes the screen when the status returns to idle.
 * Window size, activity results and permission results are passed on to the root page. onDestroy
 * removes the listener, clears the pages, and releases the registry only when the activity is
 * finishing.
 */
package us.zoom.component.businessline.meeting

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import us.zoom.component.businessline.meeting.business.page.ZmMeetingControlPage
import us.zoom.component.businessline.meeting.business.page.ZmMeetingPopupPage
import us.zoom.component.businessline.meeting.business.page.ZmMeetingTipPage
import us.zoom.component.businessline.meeting.business.page.root.ZmMeetingRootPage
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.proguard.NativeEvent
import us.zoom.proguard.PageHost
import us.zoom.proguard.RoRegistry
import us.zoom.sdk.MeetingParameter
import us.zoom.sdk.MeetingServiceListener
import us.zoom.sdk.MeetingStatus
import us.zoom.sdk.ZoomSDK

/**
 * The meeting screen the meeting SDK opens: the root page with the control, popup and tip overlays, in the Prism
 * theme. The meeting's connection reaches the pages as the native conference-ready event.
 */
class ZmMeetingActivity : FragmentActivity(), PageHost {

    /**
     * Shared through RoRegistry, so a recreated activity takes the same controllers, bus and
     * scope.
     */
    private val container = RoRegistry.container()
    /**
     * Built in onCreate and used by every later callback, so no callback may run before onCreate.
     */
    private lateinit var rootPage: ZmMeetingRootPage
    private lateinit var tipPage: ZmMeetingTipPage
    private lateinit var controlPage: ZmMeetingControlPage
    private lateinit var popupPage: ZmMeetingPopupPage

    private val statusListener = object : MeetingServiceListener {
        override fun onMeetingStatusChanged(meetingStatus: MeetingStatus, errorCode: Int, internalErrorCode: Int) {
            when (meetingStatus) {
                // Entering the meeting signals conference ready; going back to idle closes the
                // screen; every other status is ignored.
                MeetingStatus.MEETING_STATUS_INMEETING -> onConferenceReady()
                MeetingStatus.MEETING_STATUS_IDLE -> finish()
                else -> Unit
            }
        }

        override fun onMeetingParameterNotification(meetingParameter: MeetingParameter?) = Unit
    }

    /**
     * Lets the pages reach this activity through the PageHost interface.
     */
    override fun getAttachedActivity(): FragmentActivity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootPage = ZmMeetingRootPage(container.rootPageCtrl, this, null)
        tipPage = ZmMeetingTipPage(container.tipPageCtrl, this, null)
        controlPage = ZmMeetingControlPage(container.controlPageCtrl, this, null)
        popupPage = ZmMeetingPopupPage(container.popupPageCtrl, this, null)
        // Prepared now, so their controllers listen to the bus before the meeting reports in.
        rootPage.prepare()
        tipPage.prepare()
        controlPage.prepare()
        popupPage.prepare()
        // The root page gets a window size before its first composition.
        rootPage.onWindowSizeChanged(windowSizeOf(resources.configuration))
        // Pages drawn later in the Box sit on top, so the tip page is topmost and the root page
        // lies underneath.
        setContent {
            ZMPrismTheme {
                Box(modifier = Modifier.fillMaxSize()) {
                    rootPage.MainPage()
                    controlPage.MainPage()
                    popupPage.MainPage()
                    tipPage.MainPage()
                }
            }
        }
        val meetingService = ZoomSDK.getInstance().meetingService
        meetingService?.addListener(statusListener)
        // Covers a meeting that was already in progress before the listener was added, since no
        // status change would report it.
        if (meetingService?.meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING) onConferenceReady()
    }

    /** The native conference-ready event: type 8, value 1. */
    private fun onConferenceReady() {
        // Emitted in the container's main scope; ZmMeetingLifecycleMgr matches this type and value
        // and moves to Ready.
        container.eventBus.emitNativeEventInScope(container.mainScope, NativeEvent.ValueEvent(8, 1))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only changes this activity is declared to handle reach here; other changes recreate it
        // and go through onCreate again.
        rootPage.onWindowSizeChanged(windowSizeOf(newConfig))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        rootPage.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        rootPage.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        // The listener is removed first, so no status callback reaches pages that are being
        // cleared.
        ZoomSDK.getInstance().meetingService?.removeListener(statusListener)
        rootPage.clear()
        tipPage.clear()
        controlPage.clear()
        popupPage.clear()
        super.onDestroy()
        // Skipped when the activity is only recreated, so the registry's controllers survive a
        // configuration change.
        if (isFinishing) RoRegistry.release()
    }

    /**
     * Classified from the dp size in the configuration; a screen 411 dp wide falls in the compact
     * width class, below 600 dp.
     */
    private fun windowSizeOf(config: Configuration): WindowSizeClass =
        WindowSizeClass.calculateFromSize(DpSize(config.screenWidthDp.dp, config.screenHeightDp.dp))
}

/*
 * Checks ZmMeetingTipPageController, which shows the connecting string until it and the lifecycle
 * manager see the Ready event on one shared ZmMeetingEventBus. It checks that a cleared and
 * re-prepared controller still hears the bus. It also checks that a ZmAbsComposePageController's
 * activationScope runs work on every activation.
 */
package us.zoom.component.businessline

import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import us.zoom.component.businessline.meeting.api.IZmMeetingState
import us.zoom.component.businessline.meeting.business.controller.ZmMeetingTipPageController
import us.zoom.component.businessline.meeting.events.ZmMeetingEventBus
import us.zoom.component.businessline.meeting.lifecycle.ZmMeetingLifecycleMgr
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.NativeEvent
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
class ZmMeetingTipPageControllerTest {

    /**
     * Runs every task queued on the main looper, where MainScope's coroutines wait.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun tipShowsConnectingUntilReadyAndHearsEventsAgainAfterClear() {
        val ctx = RuntimeEnvironment.getApplication()
        val scope = MainScope()
        val bus = ZmMeetingEventBus()
        // The lifecycle manager and the controller get the same bus, so one emit reaches both.
        val lifecycle = ZmMeetingLifecycleMgr(ctx, scope, bus)
        val tip = ZmMeetingTipPageController(lifecycle, bus, ctx)
        tip.prepare()
        idle()
        // After prepare, the tip shows the connecting string before any event.
        assertEquals(R.string.zm_msg_connecting, tip.stateView.value.meetingStatusStrRes)

        // The pair (8, 2) leaves the tip unchanged.
        bus.emitNativeEventInScope(scope, NativeEvent.ValueEvent(8, 2))
        idle()
        assertEquals(R.string.zm_msg_connecting, tip.stateView.value.meetingStatusStrRes)

        // the one bus reaches both the lifecycle manager and the controller
        bus.emitNativeEventInScope(scope, NativeEvent.ValueEvent(8, 1))
        idle()
        // A null string resource matches the screen test, where the connecting text is gone after
        // the same event.
        assertNull(tip.stateView.value.meetingStatusStrRes)
        assertEquals(IZmMeetingState.Ready, lifecycle.currentState())

        // cleared, then prepared again: the controller still hears the bus
        val again = ZmMeetingTipPageController(ZmMeetingLifecycleMgr(ctx, scope, bus), bus, ctx)
        // requestClear between two prepares must not leave the controller deaf: the second prepare
        // listens to the bus again.
        again.prepare(); again.load(); again.requestClear()
        again.prepare()
        idle()
        assertEquals(R.string.zm_msg_connecting, again.stateView.value.meetingStatusStrRes)
        bus.emitNativeEventInScope(scope, NativeEvent.ValueEvent(8, 1))
        idle()
        assertNull(again.stateView.value.meetingStatusStrRes)
    }

    @Test
    fun activationWorkRunsOnEachActivation() {
        var runs = 0
        val page = object : ZmAbsComposePageController() {
            override fun getContext(): Context = RuntimeEnvironment.getApplication()
            // onActivate launches into activationScope; runs counts how many launches actually
            // ran.
            override fun onActivate() { activationScope.launch { runs++ } }
        }
        page.activate(); idle()
        // runs ending at 2 shows that, after deactivate, the scope still accepts and runs work for
        // the next activation.
        page.deactivate(); page.activate(); idle()
        assertEquals(2, runs)
    }
}

/*
 * Drives ZmMeetingActivity under Robolectric and reads its content through the Compose semantics
 * tree, plus plain TextViews for the driver fragment. The screen starts on a blank root page with
 * a connecting tip and moves to the scene pager when the event bus carries the Ready event. The
 * scene controller decides which pages are listed and which is current. The helpers find every
 * Compose root under the decor view, flatten its semantics nodes, collect their texts and click by
 * label, idling the main looper in between. RoRegistry holds the container the pages use.
 */
package us.zoom.component.businessline

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import us.zoom.component.businessline.meeting.ZmMeetingActivity
import us.zoom.component.businessline.meeting.api.IZmMeetingState
import us.zoom.component.businessline.meeting.business.page.root.ZmMeetingRootPage
import us.zoom.component.businessline.meeting.di.ZmMeetingDIContainer
import us.zoom.proguard.MeetingScenePageController
import us.zoom.proguard.NativeEvent
import us.zoom.proguard.RoRegistry
import us.zoom.sdk.JoinMeetingParams
import us.zoom.sdk.MeetingService
import us.zoom.sdk.MeetingStatus
import us.zoom.sdk.ZoomSDK
import us.zoom.sdk.ZoomSDKInitParams
import java.time.Duration
import java.util.Base64
import java.util.concurrent.TimeUnit

/** The meeting screen: root page, scene pager, overlays and the DI container behind them. */
@RunWith(RobolectricTestRunner::class)
class ZmMeetingScreenTest {

    init {
        // Each frame advances by 16 ms, so each 50 ms idle step lets about three frames run.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    @After
    fun tearDown() = RoRegistry.release()

    /**
     * Set by openScreen. While it is null, idle only pumps the looper and lays nothing out.
     */
    private var screen: Activity? = null

    /** lets frames pass; Robolectric draws nothing, so the Compose roots are measured and laid out here */
    private fun idle(frames: Int = 40) = repeat(frames) {
        // Each step advances looper time by 50 ms, so the default 40 steps cover two seconds.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        screen?.let { roots(it.window.decorView).forEach { r -> r.measureAndLayoutForTest() } }
    }

    /**
     * A depth-first walk. A RootForTest view is returned without looking inside it; other view
     * groups are searched child by child.
     */
    private fun roots(v: View): List<RootForTest> = when (v) {
        is RootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Uses the unmerged tree, so a button's inner Text node keeps its own entry instead of being
     * folded into the button.
     */
    private fun nodes(v: View): List<SemanticsNode> = roots(v).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }

    /**
     * A node can hold several texts, so all of them are collected; nodes without Text add nothing.
     */
    private fun texts(a: Activity) = nodes(a.window.decorView).flatMap { n ->
        n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()
    }

    /**
     * Picks the first clickable node whose subtree has a text equal to the label, and throws
     * NoSuchElementException if none matches. After invoking OnClick it idles so the resulting
     * state is composed and laid out.
     */
    private fun click(a: Activity, text: String) {
        nodes(a.window.decorView).first { n ->
            n.config.contains(SemanticsActions.OnClick) &&
                all(n).any { c -> c.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * Reads classic views only. The driver scene's fragment shows a TextView, which the semantics
     * walk does not reach.
     */
    private fun viewTexts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { viewTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * An intent can be passed to open the screen the way the SDK starts it.
     */
    private fun openScreen(intent: Intent? = null): ZmMeetingActivity {
        val a = Robolectric.buildActivity(ZmMeetingActivity::class.java, intent).setup().get()
        screen = a
        idle()
        return a
    }

    @Test
    fun rootPageShowsBlankWithConnectingTipAndOverlaysUntilReadyThenScenePager() {
        val screen = openScreen()
        val connecting = screen.getString(us.zoom.videomeetings.R.string.zm_msg_connecting)
        // The three overlay labels are always on screen, so they are removed before comparing.
        val overlays = listOf("Control Top", "Control Bottom", "Popup")
        assertTrue(texts(screen).containsAll(overlays))
        // List minus removes every occurrence of the overlays, so what is left must be exactly one
        // connecting entry.
        assertEquals(listOf(connecting), texts(screen) - overlays)
        assertEquals(ZmMeetingRootPage.BLANK_ROUTE, RoRegistry.container().rootPageCtrl.currentRoute)

        val container = RoRegistry.container()
        // The value pair (8, 2) is not followed by the switch: the tip and the blank route stay.
        container.eventBus.emitNativeEventInScope(container.mainScope, NativeEvent.ValueEvent(8, 2))
        idle()
        assertEquals(listOf(connecting), texts(screen) - overlays)

        // The pair (8, 1) moves the root page to SCENE_ROUTE and removes the connecting text.
        container.eventBus.emitNativeEventInScope(container.mainScope, NativeEvent.ValueEvent(8, 1))
        idle()
        val shown = texts(screen)
        assertTrue(shown.toString(), shown.containsAll(listOf("Speaker Page", "ASL On/Off", "switch scene")))
        assertFalse(shown.contains(connecting))
        assertEquals(ZmMeetingRootPage.SCENE_ROUTE, container.rootPageCtrl.currentRoute)
    }

    @Test
    fun scenePagerShowsTheListedScenesAndFollowsSceneChanges() {
        val screen = openScreen()
        val container = RoRegistry.container()
        container.eventBus.emitNativeEventInScope(container.mainScope, NativeEvent.ValueEvent(8, 1))
        idle()
        val scenes = container.meetingScenePageCtrl
        assertEquals(
            listOf(MeetingScenePageController.DRIVER, MeetingScenePageController.PRIMARY,
                MeetingScenePageController.ASL, MeetingScenePageController.GALLERY),
            scenes.pageState().value.scenes())
        assertTrue(texts(screen).contains("Speaker Page"))

        // changeScene jumps straight to a listed scene without the switch button.
        scenes.changeScene(MeetingScenePageController.GALLERY)
        idle()
        assertTrue(texts(screen).contains("Gallery Page"))
        assertFalse(texts(screen).contains("Speaker Page"))

        // the last scene wraps round to the driver scene, which hosts the driver fragment
        click(screen, "switch scene")
        assertEquals(MeetingScenePageController.DRIVER, scenes.pageState().value.currentScene())
        assertTrue(viewTexts(screen.window.decorView).contains("Driver Page"))

        // without the ASL scene, switching from primary skips to the gallery
        scenes.changeScene(MeetingScenePageController.PRIMARY)
        idle()
        click(screen, "ASL On/Off")
        click(screen, "switch scene")
        assertTrue(texts(screen).contains("Gallery Page"))
        // Asking for ASL by name after it was turned off does not bring its page back.
        scenes.changeScene(MeetingScenePageController.ASL)
        idle()
        assertFalse(texts(screen).contains("ASL Page"))
    }

    @Test
    fun containerBuildsEachDependencyOnceAndOneBusReachesEveryController() {
        val container = ZmMeetingDIContainer()
        // Each read returns the same instance, so a part built once is shared by everyone who
        // asks.
        assertSame(container.eventBus, container.eventBus)
        assertSame(container.rootPageCtrl, container.rootPageCtrl)
        assertSame(container.tipPageCtrl, container.tipPageCtrl)
        assertSame(container.lifecycleMgr, container.lifecycleMgr)
        assertSame(container.mainScope, container.mainScope)
        // the pages' registry hands out the controllers of its one container
        assertSame(RoRegistry.container().meetingScenePageCtrl, RoRegistry.controllers().scenePageController())
        // The controllers hold the container's bus, so one event sent on it reaches each of them.
        assertSame(container.controlPageCtrl.eventBus, container.eventBus)
        assertSame(container.meetingScenePageCtrl.eventBus, container.eventBus)

        // Both controllers are prepared and the looper idled before the event, so their setup work
        // has run when the event arrives.
        container.rootPageCtrl.prepare()
        container.tipPageCtrl.prepare()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        container.eventBus.emitNativeEventInScope(container.mainScope, NativeEvent.ValueEvent(8, 1))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Without any screen, the root controller switches to SCENE_ROUTE on the same event the
        // screen test used.
        assertEquals(ZmMeetingRootPage.SCENE_ROUTE, container.rootPageCtrl.stateView.value)
        assertNull(container.tipPageCtrl.stateView.value.meetingStatusStrRes)
        assertEquals(IZmMeetingState.Ready, container.lifecycleMgr.currentState())
    }

    @Test
    fun joiningThroughTheSdkOpensTheMeetingScreenReady() {
        val app = RuntimeEnvironment.getApplication()
        // URL-safe base64 without padding, as used for each part of a JWT.
        val enc = Base64.getUrlEncoder().withoutPadding()
        // exp is set an hour ahead in epoch seconds: a clock at 1000 s gives 1000 + 3600 = 4600.
        // The header is an empty object and the signature is the literal sig.
        val payload = enc.encodeToString("{\"exp\":${System.currentTimeMillis() / 1000 + 3600}}".toByteArray())
        ZoomSDK.getInstance().initialize(app, null, ZoomSDKInitParams().apply {
            domain = "localhost"; jwtToken = "${enc.encodeToString("{}".toByteArray())}.$payload.sig"
        })
        val meetings = ZoomSDK.getInstance().meetingService
        meetings.joinMeetingWithParams(app, JoinMeetingParams().apply { meetingNo = "123456789"; displayName = "Asha" }, null)
        // No screen is open yet in this test, so idle(2) only pumps the looper.
        idle(2)
        // The SDK starts the meeting UI by intent. The test catches that intent and opens the
        // activity from it.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MeetingService.ACTION_MEETING_UI, started.action)
        // The intent resolves to ZmMeetingActivity through the app's manifest.
        assertEquals(ZmMeetingActivity::class.java.name,
            app.packageManager.resolveActivity(started, 0)!!.activityInfo.name)

        val screen = openScreen(started)
        // "switch scene" is a scene pager label, so the screen opened straight into the Ready
        // state.
        assertTrue(texts(screen).contains("switch scene"))

        meetings.leaveCurrentMeeting(false)
        idle(2)
        // Leaving sets the status back to idle and finishes the meeting screen.
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, meetings.meetingStatus)
        assertTrue(screen.isFinishing)
    }
}

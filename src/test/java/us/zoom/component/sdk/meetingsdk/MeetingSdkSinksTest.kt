/*
 * Checks the meeting SDK's sinks and DI container without starting the app. The meeting UI test
 * pairs each of 41 event classes with the observer call it must produce. It dispatches all of them
 * through one sink to two recorders and compares the recorded lists in order. The raise-hand test
 * uses the static ZmRaiseHandUniversalUISink and removes its observer in finally. The container
 * test checks that controls and natives are built once and cancels the container's mainScope at
 * the end.
 */
package us.zoom.component.sdk.meetingsdk

import android.app.Application
import java.lang.reflect.Proxy
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import us.zoom.component.sdk.meetingsdk.di.ZmMeetingSDKDIContainer
import us.zoom.component.sdk.meetingsdk.jni.universalui.ZmLTTUniversalUINative
import us.zoom.component.sdk.meetingsdk.jni.universalui.ZmRaiseHandUniversalUINative
import us.zoom.component.sdk.meetingsdk.sink.meeting.*
import us.zoom.component.sdk.meetingsdk.sink.universalui.ZmRaiseHandUniversalUISink
import us.zoom.proguard.IZmRaiseHandUniversalUISink
import us.zoom.proguard.MeetingUISinkObserver
import us.zoom.proguard.ZmUserListNative
import us.zoom.proguard.ZmUserNative

// These parts need no app start: a plain Application stands for the manifest's.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeetingSdkSinksTest {

    /**
     * Uses java.lang.reflect.Proxy to log each observer call as its name plus arguments, e.g.
     * "OnChatMessageDeleted[1, 2, m, 3]". contentDeepToString prints arrays element by element, so
     * bytes 7, 8 give [7, 8]; a call without arguments has null args, which orEmpty turns into
     * "[]". equals, hashCode and toString are answered directly, because logging them would add
     * entries. Returning null for the primitive results of equals and hashCode would also throw
     * NullPointerException if anything compared or hashed an observer.
     */
    private fun recorder(calls: MutableList<String>) = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(MeetingUISinkObserver::class.java)
    ) { proxy, m, a ->
        when (m.name) {
            "equals" -> proxy === a!![0]
            "hashCode" -> System.identityHashCode(proxy)
            "toString" -> "recorder"
            else -> { calls += m.name + a.orEmpty().contentDeepToString(); null }
        }
    } as MeetingUISinkObserver

    @Test
    fun eachMeetingSinkEventReachesEveryObserverWithItsValues() {
        val b = byteArrayOf(7, 8)
        // Each pair holds an event, callable with an observer, and the string it must leave. A
        // trailing 1 or 2 in a class name is not in the logged name:
        // ZmMeetingUISinkOnConfStatusChanged1 and 2 both log OnConfStatusChanged, with three and
        // four values. Long values such as 4L print as 4, and a null argument prints as null.
        val events: List<Pair<(MeetingUISinkObserver) -> Unit, String>> = listOf(
            ZmMeetingUISinkOnChatMessageDeleted(1, 2, "m", 3) to "OnChatMessageDeleted[1, 2, m, 3]",
            ZmMeetingUISinkOnCheckCMRPrivilege(1, 2, 3, true, "d", false, 4L, 5L) to "OnCheckCMRPrivilege[1, 2, 3, true, d, false, 4, 5]",
            ZmMeetingUISinkOnCheckIfMeBelongsToSession(1, 2, true, "s", false) to "OnCheckIfMeBelongsToSession[1, 2, true, s, false]",
            ZmMeetingUISinkOnCommonDiclaimerReceived(1, 2, b) to "OnCommonDiclaimerReceived[1, 2, [7, 8]]",
            ZmMeetingUISinkOnCommonNoticeDeleted(1, 2, b) to "OnCommonNoticeDeleted[1, 2, [7, 8]]",
            ZmMeetingUISinkOnConfStatusChanged1(1, 2, 3) to "OnConfStatusChanged[1, 2, 3]",
            ZmMeetingUISinkOnConfStatusChanged2(1, 2, 3, 4L) to "OnConfStatusChanged[1, 2, 3, 4]",
            ZmMeetingUISinkOnConfirmMultiVanityURLs(1, 2) to "OnConfirmMultiVanityURLs[1, 2]",
            ZmMeetingUISinkOnConfirmUnreliableVanityURL(1, 2) to "OnConfirmUnreliableVanityURL[1, 2]",
            ZmMeetingUISinkOnConnectingMMR(1, 2) to "OnConnectingMMR[1, 2]",
            ZmMeetingUISinkOnCustom3DAvatarAllElementsInAvatarDownloaded(1, 2, true, 3, 4) to "OnCustom3DAvatarAllElementsInAvatarDownloaded[1, 2, true, 3, 4]",
            ZmMeetingUISinkOnCustom3DAvatarAllElementsInDefaultComponentDownloaded(1, 2, true) to "OnCustom3DAvatarAllElementsInDefaultComponentDownloaded[1, 2, true]",
            ZmMeetingUISinkOnCustom3DAvatarDataUpdated(1, 2) to "OnCustom3DAvatarDataUpdated[1, 2]",
            ZmMeetingUISinkOnCustom3DAvatarElementDataUpdated(1, 2) to "OnCustom3DAvatarElementDataUpdated[1, 2]",
            ZmMeetingUISinkOnCustom3DAvatarElementDownloaded(1, 2, false, 3, 4, 5) to "OnCustom3DAvatarElementDownloaded[1, 2, false, 3, 4, 5]",
            ZmMeetingUISinkOnCustom3DAvatarElementThumbDownloaded(1, 2, 3, 4, 5) to "OnCustom3DAvatarElementThumbDownloaded[1, 2, 3, 4, 5]",
            ZmMeetingUISinkOnDeviceStatusChanged(1, 2, 3, 4) to "OnDeviceStatusChanged[1, 2, 3, 4]",
            ZmMeetingUISinkOnDownLoadTempVBStatus(1, 2, 3) to "OnDownLoadTempVBStatus[1, 2, 3]",
            ZmMeetingUISinkOnEmojiReactionReceived(1, 2, 3L, "e") to "OnEmojiReactionReceived[1, 2, 3, e]",
            ZmMeetingUISinkOnEmojiReactionReceivedInWebinar(1, 2, arrayOf("a", "b"), intArrayOf(3, 4)) to "OnEmojiReactionReceivedInWebinar[1, 2, [a, b], [3, 4]]",
            ZmMeetingUISinkOnFaceMakeupDataDownloaded1(1, 2, true, 3, 4, 5) to "OnFaceMakeupDataDownloaded[1, 2, true, 3, 4, 5]",
            ZmMeetingUISinkOnGalleryPlusTransparencyChanged1(1, 2, 3L, 4) to "OnGalleryPlusTransparencyChanged[1, 2, 3, 4]",
            ZmMeetingUISinkOnGalleryPlusWallpaperChanged1(1, 2, 3L, "w") to "OnGalleryPlusWallpaperChanged[1, 2, 3, w]",
            ZmMeetingUISinkOnGetPtUserZappStatus1(1, 2, 3) to "OnGetPtUserZappStatus[1, 2, 3]",
            ZmMeetingUISinkOnHostBindTelNotification1(1, 2, 3L, 4L, true) to "OnHostBindTelNotification[1, 2, 3, 4, true]",
            ZmMeetingUISinkOnIdpVerifyResult1(1, 2, 3L, 4) to "OnIdpVerifyResult[1, 2, 3, 4]",
            ZmMeetingUISinkOnIndicatorAppStatusUpdated1(1, 2, null) to "OnIndicatorAppStatusUpdated[1, 2, null]",
            ZmMeetingUISinkOnIndicatorTabDeleted1(1, 2, "t") to "OnIndicatorTabDeleted[1, 2, t]",
            ZmMeetingUISinkOnIndicatorTabReceived1(1, 2, b) to "OnIndicatorTabReceived[1, 2, [7, 8]]",
            ZmMeetingUISinkOnJumpToExternalURL1(1, 2, "u") to "OnJumpToExternalURL[1, 2, u]",
            ZmMeetingUISinkOnLaunchConfParamReady1(1, 2) to "OnLaunchConfParamReady[1, 2]",
            ZmMeetingUISinkOnLeaveCompanionModeReqReceived1(1, 2, 3L) to "OnLeaveCompanionModeReqReceived[1, 2, 3]",
            ZmMeetingUISinkOnLeaveCompanionModeRspReceived1(1, 2, true, 3L) to "OnLeaveCompanionModeRspReceived[1, 2, true, 3]",
            ZmMeetingUISinkOnLeavingSilentModeStatusChanged1(1, 2, 3L, false) to "OnLeavingSilentModeStatusChanged[1, 2, 3, false]",
            ZmMeetingUISinkOnLocalRecordPermissionReqReceived1(1, 2, "r", 3L) to "OnLocalRecordPermissionReqReceived[1, 2, r, 3]",
            ZmMeetingUISinkOnLoginSuccess1(1, 2, 3) to "OnLoginSuccess[1, 2, 3]",
            ZmMeetingUISinkOnMsgAppInit1(1, 2) to "OnMsgAppInit[1, 2]",
            ZmMeetingUISinkOnMyRosterCompleted1(1, 2) to "OnMyRosterCompleted[1, 2]",
            ZmMeetingUISinkOnMyVideoDeviceRunStarted1(1, 2, 3L, 4, "v") to "OnMyVideoDeviceRunStarted[1, 2, 3, 4, v]",
            ZmMeetingUISinkOnNeedPromptBiometricDisclaimer1(1, 2) to "OnNeedPromptBiometricDisclaimer[1, 2]",
            ZmMeetingUISinkOnPTAskToLeave1(1, 2, 3) to "OnPTAskToLeave[1, 2, 3]",
        )
        val di = ZmMeetingSDKDIContainer()
        // Fetched twice to show the observables container hands out one sink instance.
        val sink = di.observablesContainer.getMeetingUISink()
        assertSame(sink, di.observablesContainer.getMeetingUISink())
        val first = mutableListOf<String>()
        val second = mutableListOf<String>()
        // Two recorders with separate lists: both must see every event.
        sink.addObserver(recorder(first))
        sink.addObserver(recorder(second))

        events.forEach { (event, _) -> sink.dispatchToObservers(event) }

        // Counting the list keeps an entry dropped from it from passing by shrinking the
        // comparison.
        assertEquals(41, events.size)
        // The lists are compared as sequences, so each event must arrive exactly once, in the
        // order dispatched.
        assertEquals(events.map { it.second }, first)
        assertEquals(events.map { it.second }, second)
    }

    @Test
    fun raiseHandChangeReachesRegisteredObserversOnly() {
        val heard = mutableListOf<String>()
        val registered = object : IZmRaiseHandUniversalUISink {
            override fun OnRaiseHandIndexArrayChanged(confInstType: Int, roomID: Int) { heard += "in $confInstType $roomID" }
        }
        val unregistered = object : IZmRaiseHandUniversalUISink {
            override fun OnRaiseHandIndexArrayChanged(confInstType: Int, roomID: Int) { heard += "out $confInstType $roomID" }
        }
        ZmRaiseHandUniversalUISink.addObserver(registered)
        ZmRaiseHandUniversalUISink.addObserver(unregistered)
        // The removed observer must hear nothing, so only the entry starting with "in" may appear.
        ZmRaiseHandUniversalUISink.removeObserver(unregistered)
        try {
            // With confInstType 1 and roomID 9, the registered observer logs "in 1 9".
            ZmRaiseHandUniversalUISink.OnRaiseHandIndexArrayChanged(1, 9)
        } finally {
            // The observers live in static state shared with other tests, so the registered one is
            // removed even if the call throws.
            ZmRaiseHandUniversalUISink.removeObserver(registered)
        }
        assertEquals(listOf("in 1 9"), heard)
    }

    @Test
    fun diContainerBuildsEachControllerOnceAndHandsOutTheNatives() {
        val di = ZmMeetingSDKDIContainer()
        try {
            assertSame(RuntimeEnvironment.getApplication(), di.appContext)
            val controls = di.controlsContainer
            // The container and each control getter return the same instance on repeated calls.
            assertSame(controls, di.controlsContainer)
            assertSame(controls.getAudioControl(), controls.getAudioControl())
            assertSame(controls.getShareControl(), controls.getShareControl())
            assertSame(controls.getVideoControl(), controls.getVideoControl())
            val universalUI = controls.getUniversalUIControl()
            assertSame(universalUI, controls.getUniversalUIControl())
            val user = controls.getUserControl()
            assertSame(user, controls.getUserControl())

            // The raise-hand native is checked for its type and for being the same object on a
            // second call; the LTT, user and user-list natives are checked only for their types.
            val raiseHand = universalUI.provideRaiseHandNative()
            assertTrue(raiseHand is ZmRaiseHandUniversalUINative)
            assertSame(raiseHand, universalUI.provideRaiseHandNative())
            assertTrue(universalUI.provideLttNative() is ZmLTTUniversalUINative)
            assertTrue(user.provideUserNative() is ZmUserNative)
            assertTrue(user.provideUserListNative() is ZmUserListNative)
        } finally {
            // Cancelling mainScope ends any coroutine the container started, so none outlives the
            // test.
            di.mainScope.cancel()
        }
    }
}

/*
 * Checks small chat helpers (shortcut items, error messages, failed Results, visibility binding)
 * and the dispatch of ZoomChatDeepLinkUI to registered handlers. The deep link tests initialize
 * the shared object, register handlers with observe, call its callback methods directly, and
 * uninitialize it at the end.
 */
package us.zoom.zmsg

import android.app.Application
import android.view.View
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import us.zoom.zmsg.ptapp.IChatDeepLinkUIHandler
import us.zoom.zmsg.ptapp.callback.ZoomChatDeepLinkUI
import us.zoom.zmsg.util.bindVisibility
import us.zoom.zmsg.util.buildErrorMessage
import us.zoom.zmsg.util.failWith
import us.zoom.zmsg.view.adapter.composeBox.vos.LocalShortcutsOptItems

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatShortcutsAndDeepLinkTest {

    @Test
    fun shortcutItemsAndQuickAccessGiveWhatTheirCallersExpect() {
        val context = RuntimeEnvironment.getApplication()
        // fromId maps 13 to SMS_TEMPLATE, and 1 matches no item, so it gives null.
        assertEquals(LocalShortcutsOptItems.SMS_TEMPLATE, LocalShortcutsOptItems.fromId(13))
        assertNull(LocalShortcutsOptItems.fromId(1))
        // true picks the video call item, id 4; false picks the "Video Meeting" item.
        val phone = LocalShortcutsOptItems.getVideoShortcutAccording2Phone(true)
        assertEquals(4, phone.id)
        assertEquals("Video Call", context.getString(phone.labelRes))
        assertNotNull(context.getDrawable(phone.iconRes))
        assertEquals("Video Meeting", context.getString(LocalShortcutsOptItems.getVideoShortcutAccording2Phone(false).labelRes))

        // With null as the second argument, the message begins with its ", " separator: ",
        // errorCode = 5, exception = boom".
        assertEquals(", errorCode = 5, exception = boom", buildErrorMessage(5, null, RuntimeException("boom")))
        assertEquals("no data", Result.failWith<Int>("no data").exceptionOrNull()?.message)
        val empty = View(context)
        val list = View(context)
        // The flow completes after one value, so runBlocking returns. true shows the first view
        // and hides the second.
        runBlocking { bindVisibility(flowOf(true), empty, list) }
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(empty.visibility, list.visibility))
    }

    @Test
    fun deepLinkActionsReachEachRegisteredHandlerOnce() {
        val calls = ArrayList<String>()
        val handler = object : IChatDeepLinkUIHandler {
            override fun OnActionReceived(funcName: String, payLoad: String) {
                calls += "$funcName($payLoad)"
            }
        }
        ZoomChatDeepLinkUI.initialize()
        assertTrue(ZoomChatDeepLinkUI.isInitialized)
        assertNotEquals(0L, ZoomChatDeepLinkUI.nativeHandle)
        // Observing the same handler twice registers it once, so each action reaches it only once.
        ZoomChatDeepLinkUI.observe(handler)
        ZoomChatDeepLinkUI.observe(handler)
        ZoomChatDeepLinkUI.OnActionReceived("openChannel", "{\"id\":7}")
        assertEquals(listOf("openChannel({\"id\":7})"), calls)

        ZoomChatDeepLinkUI.unInitialize()
        assertFalse(ZoomChatDeepLinkUI.isInitialized)
        // After unInitialize, actions no longer reach handlers, and the count stays at 1.
        ZoomChatDeepLinkUI.OnActionReceived("openChannel", "{}")
        assertEquals(1, calls.size)
    }

    @Test
    fun handlersThatLeaveOrJoinDuringDispatchLeaveTheOthersServed() {
        val calls = ArrayList<String>()
        val joiner = object : IChatDeepLinkUIHandler {
            override fun OnEventReceived(eventName: String, payLoad: String) { calls += "joiner $eventName" }
        }
        val leaver = object : IChatDeepLinkUIHandler {
            // leaver removes itself when it gets an action and registers joiner when it gets an
            // event.
            override fun OnActionReceived(funcName: String, payLoad: String) = ZoomChatDeepLinkUI.remove(this)
            override fun OnEventReceived(eventName: String, payLoad: String) = ZoomChatDeepLinkUI.observe(joiner)
        }
        val stayer = object : IChatDeepLinkUIHandler {
            override fun OnActionReceived(funcName: String, payLoad: String) { calls += "stayer $funcName" }
        }
        ZoomChatDeepLinkUI.initialize()
        ZoomChatDeepLinkUI.observe(leaver)
        ZoomChatDeepLinkUI.observe(stayer)
        // The first event adds joiner during dispatch, but joiner is not called for that event.
        // The action removes leaver while stayer is still served. The second event reaches joiner
        // once, and since leaver is gone, joiner is not added again.
        ZoomChatDeepLinkUI.OnEventReceived("typing", "{}")
        ZoomChatDeepLinkUI.OnActionReceived("openChannel", "{}")
        ZoomChatDeepLinkUI.OnEventReceived("typing", "{}")
        assertEquals(listOf("stayer openChannel", "joiner typing"), calls)
        // Left uninitialized, so the shared object starts the next test the same way as this one.
        ZoomChatDeepLinkUI.unInitialize()
    }
}

/*
 * Checks ZmDirectPTMessageSender, which hands queries, actions and native messages to an
 * IPTMessageReceiver. Receiver answers each query from its arguments, and for actions and long
 * queries it first sleeps delayMs. A receiver with no delay shows the answer path; one with a
 * second of delay shows the fallback path. The thread mode, passed as an ordinal, decides where
 * the call runs. The PiP API is checked for building its parts once.
 */
package us.zoom.component.blbase

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.component.blbase.blcore.messenger.IZmBusinessLineThreadMode
import us.zoom.component.blbase.blcore.messenger.msgsender.ZmDirectPTMessageSender
import us.zoom.component.businessline.meeting.pip.ZmConfPipAPI
import us.zoom.proguard.IPTMessageReceiver

@RunWith(RobolectricTestRunner::class)
class ZmDirectPTMessageSenderTest {

    /**
     * queryLongResult doubles the query, so 21 gives 42; queryStringResult prefixes q, so 5 gives
     * "q5".
     */
    private class Receiver(val delayMs: Long) : IPTMessageReceiver {
        var thread: Thread? = null
        /**
         * Records the delivering thread for the same-thread check.
         */
        override fun onNativeMessage(from: Int, message: ByteArray) { thread = Thread.currentThread() }
        override fun doAction(from: Int, requestId: String, action: Int, param: ByteArray?): Boolean { Thread.sleep(delayMs); return true }
        override fun queryBooleanResult(from: Int, requestId: String, query: Int, param: ByteArray?) = true
        override fun queryLongResult(from: Int, requestId: String, query: Int, param: ByteArray?): Long { Thread.sleep(delayMs); return query * 2L }
        override fun queryStringResult(from: Int, requestId: String, query: Int, param: ByteArray?) = "q$query"
        override fun queryResult(from: Int, requestId: String, query: Int, param: ByteArray?) = param ?: ByteArray(0)
        override fun onResponse(from: Int, requestId: String, response: ByteArray?) {}
    }

    @Test
    fun answersWithinCapAndFallsBackOnTimeout() {
        val worker = IZmBusinessLineThreadMode.Worker.ordinal
        val fast = Receiver(0)
        // The -1L argument is the default, which comes back when no answer arrives in time.
        assertEquals(42L, ZmDirectPTMessageSender(fast).queryLongResultInPT(1, "r", 21, -1L, null, worker))
        assertTrue(ZmDirectPTMessageSender(fast).doActionInPT(1, "r", 3, null, worker))
        assertEquals("q5", ZmDirectPTMessageSender(fast).queryStringResultInPT(1, "r", 5, "none", null, IZmBusinessLineThreadMode.Unspecified.ordinal))
        ZmDirectPTMessageSender(fast).sendNativeMessageToPT(1, ByteArray(1), IZmBusinessLineThreadMode.Unspecified.ordinal)
        // In Unspecified mode the message is delivered on the caller's own thread.
        assertSame(Thread.currentThread(), fast.thread)

        val slow = Receiver(1000)
        // A one-second sleep outlasts the sender's wait in Worker mode, so the default -1 comes
        // back and doActionInPT reports false.
        assertEquals(-1L, ZmDirectPTMessageSender(slow).queryLongResultInPT(1, "r", 21, -1L, null, worker))
        assertFalse(ZmDirectPTMessageSender(slow).doActionInPT(1, "r", 3, null, worker))
    }

    @Test
    fun mainModeAnswersACallerOnTheMainThread() {
        val main = IZmBusinessLineThreadMode.Main.ordinal
        // Robolectric runs the test on the main thread, so this Main-mode call comes from that
        // thread and still returns 42.
        assertEquals(42L, ZmDirectPTMessageSender(Receiver(0)).queryLongResultInPT(1, "r", 21, -1L, null, main))
    }

    @Test
    fun pipApiBuildsEachPartOnce() {
        val api = ZmConfPipAPI()
        // Each property returns the same object on every read.
        assertSame(api.pipDataSource, api.pipDataSource)
        assertSame(api.pipActionController, api.pipActionController)
    }
}

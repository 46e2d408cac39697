/*
 * Delivers messages, actions and queries to an in-process IPTMessageReceiver by calling it
 * directly on the thread chosen by threadMode, with every call going through
 * runInThreadModeBlocked. The caller waits for the receiver up to that helper's limit. Whenever
 * the helper yields null, as on a timeout, query methods return the caller's default or fallback,
 * doActionInPT returns false, and the two Unit methods simply return.
 */
package us.zoom.component.blbase.blcore.messenger.msgsender

import us.zoom.component.blbase.blcore.utils.runInThreadModeBlocked
import us.zoom.proguard.IPTMessageReceiver
import us.zoom.proguard.IPTMessageSender

class ZmDirectPTMessageSender(private val ptReceiver: IPTMessageReceiver) : IPTMessageSender {

    companion object {
        private const val TAG = "ZmDirectPTMessageSender"
    }

    /**
     * The caller still blocks until the receiver finishes or the wait limit passes, and a timeout
     * is only logged by the helper.
     */
    override fun sendNativeMessageToPT(from: Int, message: ByteArray, threadMode: Int) {
        runInThreadModeBlocked(threadMode) {
            ptReceiver.onNativeMessage(from, message)
        }
    }

    override fun doActionInPT(from: Int, requestId: String, action: Int, param: ByteArray?, threadMode: Int): Boolean {
        return runInThreadModeBlocked(threadMode) {
            ptReceiver.doAction(from, requestId, action, param)
        } ?: false
    }

    /**
     * For example, a receiver that takes longer than 300 ms makes this return defaultResult rather
     * than its own answer.
     */
    override fun queryBooleanResultInPT(from: Int, requestId: String, query: Int, defaultResult: Boolean, param: ByteArray?, threadMode: Int): Boolean {
        return runInThreadModeBlocked(threadMode) {
                ptReceiver.queryBooleanResult(from, requestId, query, param)
        } ?: defaultResult
    }

    override fun queryLongResultInPT(from: Int, requestId: String, query: Int, defaultResult: Long, param: ByteArray?, threadMode: Int): Long {
        return runInThreadModeBlocked(threadMode) {
            ptReceiver.queryLongResult(from, requestId, query, param)
        } ?: defaultResult
    }

    override fun queryStringResultInPT(from: Int, requestId: String, query: Int, fallback: String, param: ByteArray?, threadMode: Int): String {
        return runInThreadModeBlocked(threadMode) {
            ptReceiver.queryStringResult(from, requestId, query, param)
        } ?: fallback
    }

    override fun queryResultInPT(from: Int, requestId: String, query: Int, fallback: ByteArray, param: ByteArray?, threadMode: Int): ByteArray {
        return runInThreadModeBlocked(threadMode) {
            ptReceiver.queryResult(from, requestId, query, param)
        } ?: fallback
    }

    override fun responseToPT(from: Int, requestId: String, response: ByteArray?, threadMode: Int) {
        runInThreadModeBlocked(threadMode) {
            ptReceiver.onResponse(from, requestId, response)
        }
    }
}

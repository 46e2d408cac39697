/*
 * The sending counterpart of IPTMessageReceiver: each method matches one receiver method and adds
 * a threadMode. The queries also pass a value the caller supplies as its default (defaultResult or
 * fallback), next to the same request id and optional param bytes.
 */
package us.zoom.proguard

interface IPTMessageSender {
    fun sendNativeMessageToPT(from: Int, message: ByteArray, threadMode: Int)
    fun doActionInPT(from: Int, requestId: String, action: Int, param: ByteArray?, threadMode: Int): Boolean
    fun queryBooleanResultInPT(from: Int, requestId: String, query: Int, defaultResult: Boolean, param: ByteArray?, threadMode: Int): Boolean
    fun queryLongResultInPT(from: Int, requestId: String, query: Int, defaultResult: Long, param: ByteArray?, threadMode: Int): Long
    fun queryStringResultInPT(from: Int, requestId: String, query: Int, fallback: String, param: ByteArray?, threadMode: Int): String
    fun queryResultInPT(from: Int, requestId: String, query: Int, fallback: ByteArray, param: ByteArray?, threadMode: Int): ByteArray
    fun responseToPT(from: Int, requestId: String, response: ByteArray?, threadMode: Int)
}

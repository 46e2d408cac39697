/*
 * Receives native messages, actions and typed queries, each tagged with a sender id and, except
 * for native messages, a request id. Query answers come back as Boolean, Long, String or bytes.
 */
package us.zoom.proguard

interface IPTMessageReceiver {
    fun onNativeMessage(from: Int, message: ByteArray)
    fun doAction(from: Int, requestId: String, action: Int, param: ByteArray?): Boolean
    fun queryBooleanResult(from: Int, requestId: String, query: Int, param: ByteArray?): Boolean
    fun queryLongResult(from: Int, requestId: String, query: Int, param: ByteArray?): Long
    fun queryStringResult(from: Int, requestId: String, query: Int, param: ByteArray?): String
    fun queryResult(from: Int, requestId: String, query: Int, param: ByteArray?): ByteArray
    fun onResponse(from: Int, requestId: String, response: ByteArray?)
}

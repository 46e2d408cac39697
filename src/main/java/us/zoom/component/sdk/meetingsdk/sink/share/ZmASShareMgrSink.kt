/*
 * Receives share-setting-type and stop-send-share notifications; both bodies are empty, so each
 * call returns without acting.
 */
package us.zoom.component.sdk.meetingsdk.sink.share

import androidx.annotation.Keep

@Keep
object ZmASShareMgrSink {

    private const val TAG = "ZmASShareMgrSink"

    fun OnShareSettingTypeChanged(confInstType: Int, roomID: Int, type: Int) {}

    fun OnStopSendShare(confInstType: Int, roomID: Int, sharePortID: String) {}
}

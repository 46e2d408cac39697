/*
 * Logs each raise-hand index-array change with its confInstType and roomID. It then forwards the
 * same call to observers through dispatchToObservers, which comes from the SinkObserverHolder
 * delegate.
 */
package us.zoom.component.sdk.meetingsdk.sink.universalui

import androidx.annotation.Keep

import us.zoom.proguard.ISinkObservable
import us.zoom.proguard.IZmRaiseHandUniversalUISink
import us.zoom.proguard.SinkObserverHolder
import us.zoom.proguard.ZMLog

@Keep
object ZmRaiseHandUniversalUISink: IZmRaiseHandUniversalUISink,
    ISinkObservable<IZmRaiseHandUniversalUISink> by SinkObserverHolder<IZmRaiseHandUniversalUISink>("InterpretationSink") {

    private const val TAG = "ZmRaiseHandUniversalUISink"
    override fun OnRaiseHandIndexArrayChanged(confInstType: Int, roomID: Int) {
        ZMLog.d(TAG, "OnRaiseHandIndexArrayChanged called, confInstType=$confInstType, roomID=$roomID")
        // Logging runs before dispatch, so the entry is written even if an observer throws.
        dispatchToObservers { OnRaiseHandIndexArrayChanged(confInstType, roomID) }
    }
}

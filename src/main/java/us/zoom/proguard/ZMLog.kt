package us.zoom.proguard

import android.util.Log

/** The meeting UI's log; hands on to android.util.Log. */
object ZMLog {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}

/*
 * Thin log helpers that forward to android.util.Log. d and debug log at debug level; i, info and
 * log at info; w and warn at warning; e at error. The throwable overloads pass the throwable on.
 */
package us.zoom.proguard

import android.util.Log

/** The meeting UI's log; hands on to android.util.Log. */
object ZMLog {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, t: Throwable?, msg: String) {
        Log.e(tag, msg, t)
    }

    /**
     * Formats with String.format in the default locale, so ("%d left", 3) gives "3 left". A
     * pattern that does not match its arguments throws instead of logging.
     */
    @JvmStatic
    fun e(tag: String, fmt: String, vararg args: Any?) {
        Log.e(tag, String.format(fmt, *args))
    }

    @JvmStatic
    fun w(tag: String, t: Throwable?, msg: String) {
        Log.w(tag, msg, t)
    }

    @JvmStatic
    fun w(tag: String, fmt: String, vararg args: Any?) {
        Log.w(tag, String.format(fmt, *args))
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }
    @JvmStatic
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    @JvmStatic
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}

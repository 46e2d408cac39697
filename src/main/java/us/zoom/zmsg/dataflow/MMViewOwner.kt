/*
 * Schedules work on the main thread through one Handler bound to the main looper, so every
 * runnable an owner posts or delays shares one queue.
 */
package us.zoom.zmsg.dataflow

import android.os.Handler
import android.os.Looper

/** Runs a chat list's view work on the main thread, now or later. */
open class MMViewOwner {
    private val handler = Handler(Looper.getMainLooper())

    /** Runs at once when called on the main thread, otherwise posts there. */
    open fun runInView(runnable: Runnable) {
        // Comparing loopers tells whether the caller is on the main thread; only then does the
        // runnable run synchronously, before runInView returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }

    /** Runs after the delay; a run of the same runnable still pending is moved to the new time. */
    open fun runDelayed(runnable: Runnable, delay: Long) {
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, delay)
    }

    /**
     * Unlike runDelayed, this keeps earlier pending posts, so calling it twice with the same
     * runnable runs it twice.
     */
    open fun runInViewDelayed(runnable: Runnable, delay: Long) {
        handler.postDelayed(runnable, delay)
    }
}

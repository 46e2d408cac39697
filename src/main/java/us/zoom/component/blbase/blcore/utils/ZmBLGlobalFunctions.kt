/*
 * Runs a block on the thread named by an IZmBusinessLineThreadMode ordinal, either waiting for its
 * result or starting it without waiting. Unspecified runs the block inline on the caller's thread.
 * Main maps to the main dispatcher, while Worker and any unknown value map to Dispatchers.Default.
 */
package us.zoom.component.blbase.blcore.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import us.zoom.component.blbase.blcore.messenger.IZmBusinessLineThreadMode
import us.zoom.proguard.ZMLog

/**
 * Returns the block's value, or null if it does not finish within 300 ms; the inline path has no
 * limit, and any other exception thrown by the block is rethrown to the caller by await.
 */
fun <T> runInThreadModeBlocked(threadMode: Int, block: () -> T): T? {
    if (threadMode == IZmBusinessLineThreadMode.Unspecified.ordinal) {
        return block()
    }
    // Main.immediate runs the block at once when the caller is already on the main thread, which
    // runBlocking below would otherwise hold until the wait limit.
    val scope = CoroutineScope(when (threadMode) {
        IZmBusinessLineThreadMode.Main.ordinal -> Dispatchers.Main.immediate
        IZmBusinessLineThreadMode.Worker.ordinal -> Dispatchers.Default
        else -> Dispatchers.Default
    })

    val deferred: Deferred<T> = scope.async {
        block()
    }

    return runBlocking {
        val maxExecTime = 300L
        try {
            withTimeout(maxExecTime) {
                deferred.await()
            }
        } catch (e: TimeoutCancellationException) {
            ZMLog.e("runInThreadModeBlocked", "Waiting timeout, maxExecTime=${maxExecTime}ms")
            // The block is not suspending, so cancelling only stops it if it has not started yet;
            // a block already running carries on.
            deferred.cancel()
            null
        }
    }
}

fun <T> runInThreadModeNonBlocked(threadMode: Int, block: () -> T) {
    if (threadMode == IZmBusinessLineThreadMode.Unspecified.ordinal) {
        block()
    } else {
        CoroutineScope(when (threadMode) {
            IZmBusinessLineThreadMode.Main.ordinal -> Dispatchers.Main
            IZmBusinessLineThreadMode.Worker.ordinal -> Dispatchers.Default
            else -> Dispatchers.Default
        }).launch {
            block()
        }
    }
}

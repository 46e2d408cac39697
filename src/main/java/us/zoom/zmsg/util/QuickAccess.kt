/*
 * Small helpers for the messaging UI: a failure Result factory, a coroutine launch tied to the
 * fragment's view lifecycle, two-view visibility switching driven by a Boolean flow, and building
 * an error-detail string.
 */
package us.zoom.zmsg.util

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

// Extension function to create a failure Result with custom message
fun <T> Result.Companion.failWith(msg: String): Result<T> {
    return Result.failure(Exception(msg))
}

/**
 * Lifecycle aware coroutine scope, bound to the lifecycle of the fragment's view
 */
fun Fragment.launchInViewScope(block: suspend CoroutineScope.() -> Unit): Job {
    return viewLifecycleOwner.lifecycleScope.launch(block = block)
}

/**
 * Suspends while the flow is collected; true shows view1 and hides view2, and false does the
 * reverse.
 */
suspend fun bindVisibility(flow: Flow<Boolean>, view1: View, view2: View) {
    flow.collect { isEmpty ->
        view1.visibility = if (isEmpty) View.VISIBLE else View.GONE
        view2.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }
}

/**
 * Each non-null part is added with a leading comma, so (5, null, null) gives ", errorCode = 5".
 * All nulls give an empty string.
 */
fun buildErrorMessage(errorCode: Int?, errorMsg: String?, exception: Throwable?): String {
    val sb = StringBuilder()
    if (errorCode != null) {
        sb.append(", errorCode = $errorCode")
    }
    if (errorMsg != null) {
        sb.append(", errorMsg = $errorMsg")
    }
    if (exception != null) {
        sb.append(", exception = ${exception.message}")
    }
    return sb.toString()
}

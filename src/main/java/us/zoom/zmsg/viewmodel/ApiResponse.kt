/*
 * Models an API call's outcome as a closed set of states, so a when over ApiResponse can cover
 * every case without an else branch.
 */
package us.zoom.zmsg.viewmodel

/** The states an API call's answer goes through, as observeState hands them on. */
sealed class ApiResponse<out T>

/** The call has started. */
object Started : ApiResponse<Nothing>()

/**
 * Carries the reported progress value as given; no range is enforced here.
 */
class Progress(val progress: Float) : ApiResponse<Nothing>()

/** The call succeeded; null data means it answered nothing. */
class Success<out T>(val data: T?) : ApiResponse<T>()

/**
 * Every field may be null, so a failure can carry only a code, only a message, only a throwable,
 * or none of them.
 */
class Error(val code: Int?, val message: String?, val error: Throwable?) : ApiResponse<Nothing>()

/*
 * Adds observeState to LiveData of ApiResponse. A caller sets MMApiRequest callbacks in a builder
 * block, and each emitted state is routed to the matching callback.
 */
package us.zoom.zmsg.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LiveData<ApiResponse<T>>.observeState(
    owner: LifecycleOwner,
    listener: MMApiRequest<T>.() -> Unit
) {
    val request = MMApiRequest<T>()
    // The builder runs once, before observing starts, so callbacks assigned later on the request
    // are ignored.
    listener(request)
    val observer: (ApiResponse<T>) -> Unit = { response: ApiResponse<T> ->
        when (response) {
            is Started -> request.onStart()
            is Progress -> request.onProgress(response.progress)
            is Success -> {
                // onComplete runs before onSuccess or onEmpty, so it cannot rely on anything those
                // callbacks set. A null payload goes to onEmpty.
                request.onComplete()
                val data = response.data
                if (data != null) {
                    request.onSuccess(data)
                } else {
                    request.onEmpty()
                }
            }

            is Error -> {
                // As with success, onComplete runs before onFailed.
                request.onComplete()
                request.onFailed(response.code, response.message, response.error)
            }

            else -> {}
        }
    }

    observe(owner, Observer(observer))
}

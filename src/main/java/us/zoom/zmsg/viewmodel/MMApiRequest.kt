/*
 * Holds per-state callbacks, each defaulting to a no-op, which observeState fills from a builder
 * block and then fires.
 */
package us.zoom.zmsg.viewmodel

class MMApiRequest<T> {

    var onStart: () -> Unit = {}
    var onProgress: (progress: Float) -> Unit = {}

    var onSuccess: (data: T) -> Unit = {}
    var onEmpty: () -> Unit = {}

    var onFailed: (code: Int?, message: String?, error: Throwable?) -> Unit = { _, _, _ -> }
    var onComplete: () -> Unit = {}

}

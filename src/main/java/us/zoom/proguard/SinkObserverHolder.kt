/*
 * Keeps one sink's observers in a copy-on-write list and ignores a duplicate add. It runs a block
 * with each observer as receiver over a snapshot, so an observer may unregister during dispatch.
 */
package us.zoom.proguard

import java.util.concurrent.CopyOnWriteArrayList

/** Keeps a sink's observers; native callbacks may arrive on any thread. */
class SinkObserverHolder<T>(val name: String) : ISinkObservable<T> {
    private val observers = CopyOnWriteArrayList<T>()

    override fun addObserver(observer: T) {
        observers.addIfAbsent(observer)
    }

    override fun removeObserver(observer: T) {
        observers.remove(observer)
    }

    override fun dispatchToObservers(block: T.() -> Unit) {
        observers.forEach { it.block() }
    }
}

/*
 * An observer registry with add and remove. ObservablesContainer exposes one of these typed to
 * MeetingUISinkObserver.
 */
package us.zoom.proguard

/** A sink that hands each native callback on to its registered observers. */
interface ISinkObservable<T> {
    fun addObserver(observer: T)
    fun removeObserver(observer: T)

    /** Runs [block] with each registered observer as its receiver. */
    fun dispatchToObservers(block: T.() -> Unit)
}

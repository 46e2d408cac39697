/*
 * Each raw item gives a key for matching, its change bits, and a hook the list calls once it has
 * taken the item in.
 */
package us.zoom.zmsg.dataflow

/** One raw item of a chat list's data source. */
interface DataItem<Key> {
    fun getKey(): Key

    /** Flag bits of the parts changed since the list last took the item in; 0 when none. */
    val dirty: Long

    /** The list has taken the item in. */
    fun onProcessed()
}

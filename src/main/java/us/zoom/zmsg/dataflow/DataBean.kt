/*
 * Holds the latest raw item and a dirty mask that builds up across updates. Example: a mask of 1
 * at construction, then updateData with dirty 2, gives 3. refresh passes the current data to
 * onRefresh before clearing the mask to 0, so onRefresh can still read which parts changed.
 */
package us.zoom.zmsg.dataflow

/**
 * What a chat list shows for one raw item. New data adds its changed-part flags to the bean's;
 * refresh() brings the shown values up to date and clears them.
 */
abstract class DataBean<Key, Raw : DataItem<Key>>(data: Raw) {
    var data: Raw = data
        private set

    var dirtyFlags: Long = data.dirty
        protected set

    /** Raised by a subclass whenever a change moves the bean's place in the list. */
    var sortVersion: Long = 0L
        protected set

    fun updateData(newData: Raw) {
        data = newData
        dirtyFlags = dirtyFlags or newData.dirty
    }

    fun isDirty(): Boolean = dirtyFlags != 0L

    open fun refresh() {
        onRefresh(data)
        dirtyFlags = 0L
    }

    protected abstract fun onRefresh(data: Raw)

    /** The bean has left the list. */
    open fun release() {
    }
}

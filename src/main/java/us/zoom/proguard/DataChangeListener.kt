/*
 * Defines the callbacks through which a data source pushes changes into a list, passing raw items
 * as they are.
 */
package us.zoom.proguard

/** What a chat data source tells its list: items added, removed, updated, a whole new list, or none. */
interface DataChangeListener<Key, Raw> {
    fun onAdd(value: Raw)
    fun onRemove(value: Raw)
    fun onRefresh(dataList: List<Raw>)
    fun onUpdate(value: Raw, delay: Boolean)
    fun onClear()
}

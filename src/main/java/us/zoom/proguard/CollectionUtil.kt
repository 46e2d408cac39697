/*
 * Filters a list into a fresh ArrayList; an empty input, or a predicate that accepts nothing,
 * gives an empty list.
 */
package us.zoom.proguard

object CollectionUtil {
    /** A new list of the items the predicate accepts, in their order. */
    @JvmStatic
    fun <T> filter(list: List<T>, predicate: (T) -> Boolean): MutableList<T> {
        val result = ArrayList<T>()
        for (item in list) {
            if (predicate(item)) {
                result.add(item)
            }
        }
        return result
    }
}

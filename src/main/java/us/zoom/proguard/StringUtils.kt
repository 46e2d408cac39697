/*
 * True for null or a zero-length string; a string of only spaces is not empty.
 */
package us.zoom.proguard

object StringUtils {
    @JvmStatic
    fun isEmptyOrNull(s: String?): Boolean = s == null || s.isEmpty()
}

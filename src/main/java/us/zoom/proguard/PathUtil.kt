/*
 * A path-joining helper that uses the platform separator.
 */
package us.zoom.proguard

import java.io.File

object PathUtil {
    /** Joins two path parts with one separator; an empty part leaves the other as it is. */
    @JvmStatic
    fun joinPath(first: String, second: String): String {
        if (first.isEmpty()) return second
        if (second.isEmpty()) return first
        // Every trailing and leading separator is trimmed before joining. Examples: "a//" and "/b"
        // give "a/b", and "/" with "b" gives "/b".
        return first.trimEnd(File.separatorChar) + File.separator + second.trimStart(File.separatorChar)
    }
}

package us.zoom.proguard

object MediaScanUtil {
    /** The last part of a path: "/a/b/c.jpg" gives "c.jpg". */
    @JvmStatic
    fun getFileName(path: String): String = path.trimEnd('/').substringAfterLast('/')

    /** The path without its last part: "/a/b/c.jpg" gives "/a/b". */
    @JvmStatic
    fun getParentPath(path: String): String = path.trimEnd('/').substringBeforeLast('/', "")
}

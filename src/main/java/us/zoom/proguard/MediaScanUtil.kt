/*
 * String helpers that split a path at its last slash, plus a request to the media scanner.
 */
package us.zoom.proguard

import android.content.Context
import android.media.MediaScannerConnection
import java.io.File

object MediaScanUtil {
    /** The last part of a path: "/a/b/c.jpg" gives "c.jpg". */
    @JvmStatic
    fun getFileName(path: String): String = path.trimEnd('/').substringAfterLast('/')

    /** The path without its last part: "/a/b/c.jpg" gives "/a/b". */
    @JvmStatic
    fun getParentPath(path: String): String = path.trimEnd('/').substringBeforeLast('/', "")

    /** Asks the media scanner to index [file] so file and gallery listings show it. */
    @JvmStatic
    fun scanFile(context: Context?, file: File) {
        // With a null context this returns without scanning. No callback is passed, so the caller
        // is not told when the scan ends.
        context ?: return
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
    }
}

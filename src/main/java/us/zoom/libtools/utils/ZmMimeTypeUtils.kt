/*
 * Asks the media scanner to index one file so other apps can see it, guessing the MIME type from
 * the file extension.
 */
package us.zoom.libtools.utils

import android.content.Context
import android.media.MediaScannerConnection
import android.webkit.MimeTypeMap
import java.io.File

object ZmMimeTypeUtils {
    /** Indexes [file] in the media store under the MIME type its extension names (images reach the gallery). */
    @JvmStatic
    fun scanFile(context: Context?, file: File) {
        context ?: return
        // The extension is lowercased so "PHOTO.JPG" maps like "jpg"; an unknown extension gives a
        // null type.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
        // A null callback means the caller is not told when the scan ends.
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf(mimeType), null)
    }
}

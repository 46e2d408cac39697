/*
 * Queries MediaStore for images, and optionally for videos and GIFs, and groups them into albums
 * keyed by bucket id. start runs the query on the IO dispatcher. queryPhotos builds the selection
 * and its argument array from the same two flags and reads the cursor newest first. It skips files
 * with no size or no path and fills one bucket per album plus a bucket holding every item. Albums
 * are sorted by item count, largest first, and the all-items bucket is put first before the list
 * goes to the callback on the main thread.
 */
package us.zoom.zmsg.util.photopicker

import android.provider.MediaStore
import androidx.core.content.ContentResolverCompat
import androidx.core.os.CancellationSignal
import java.io.Closeable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import us.zoom.libtools.ZmBaseApplication
import us.zoom.proguard.MediaScanUtil
import us.zoom.proguard.PhotoBucket
import us.zoom.proguard.PhotoItem
import us.zoom.proguard.ZMLog
import us.zoom.videomeetings.R

object MediaLoader {
    const val MODE_NONE = 0

    private const val TAG = "MediaLoader"

    private val CONTENT_URI = MediaStore.Files.getContentUri("external")

    /**
     * Column indices are looked up by name below, so the order here does not matter.
     */
    private val PROJECTION = arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.DATA,
        "bucket_id",
        MediaStore.MediaColumns.DATE_MODIFIED,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.Video.VideoColumns.DURATION,
        MediaStore.MediaColumns.SIZE
    )

    /**
     * Limits rows to the image or video media types; queryPhotos combines this with a MIME-type
     * filter using AND.
     */
    private const val SELECTION =
        MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE +
                " OR " +
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO

    interface ResultCallback {
        fun onResult(buckets: MutableList<out PhotoBucket>)
        fun onError(error: String)
    }

    @JvmStatic
    fun start(resultCallback: ResultCallback, showGif: Boolean, isShowVideo: Boolean) {
        // The query runs on the IO dispatcher and results are posted to the main thread. Any
        // throwable is logged and passed to onError, on the main thread too.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val buckets = MediaLoader.listPhotos(showGif, isShowVideo)
                // When the query yields null, neither onResult nor onError is called.
                buckets?.let {
                    withContext(Dispatchers.Main) {
                        resultCallback.onResult(it)
                    }
                }
            } catch (e: Throwable) {
                ZMLog.d(TAG, e.toString())
                withContext(Dispatchers.Main) {
                    resultCallback.onError(e.toString())
                }
            }
        }
    }

    private fun listPhotos(showGif: Boolean, isShowVideo: Boolean): MutableList<PhotoBucket>? {
        return queryPhotos(showGif, isShowVideo)
    }

    private fun queryPhotos(showGif: Boolean, isShowVideo: Boolean): MutableList<PhotoBucket>? {
        // With no app context an empty list is returned, so the caller gets onResult with no
        // buckets.
        if (ZmBaseApplication.getAppContext() == null) {
            return ArrayList()
        }
        // The placeholders must match buildMimeTypes in count and order: three fixed types, then
        // one LIKE for video, then one for GIF. With both flags true there are five, bound to
        // jpeg, png, jpg, video/% and gif.
        val selection = "($SELECTION) AND (" + MediaStore.MediaColumns.MIME_TYPE + "=? or " + MediaStore.MediaColumns.MIME_TYPE + "=? or " + MediaStore.MediaColumns.MIME_TYPE + "=? " +
                (if (isShowVideo) "or ${MediaStore.MediaColumns.MIME_TYPE} like ? " else "") +
                (if (showGif) "or ${MediaStore.MediaColumns.MIME_TYPE}=?" else "") +
                ")"

        val cancellationSignal = CancellationSignal()
        ZMLog.e(TAG, "photo query start")
        // DATE_ADDED descending puts the newest items first in every bucket.
        val cursor = ContentResolverCompat.query(ZmBaseApplication.getAppContext()!!.contentResolver, CONTENT_URI,
            PROJECTION, selection, buildMimeTypes(showGif, isShowVideo), "${MediaStore.MediaColumns.DATE_ADDED} DESC", cancellationSignal
        ) ?: return null
        ZMLog.e(TAG, "photo query end")
        val images = ArrayList<PhotoBucket>()
        val bucketMap = HashMap<String, PhotoBucket>()

        // The fixed label is used only when the app context is null at this point.
        val all = PhotoBucket(ZmBaseApplication.getAppContext()?.getString(R.string.zm_picker_all_image) ?: "All Images")
        ZMLog.e(TAG, "photo process start")
        try {

            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
            val bucketIdColumn = cursor.getColumnIndexOrThrow("bucket_id")
            val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
            val dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)
            val mimeTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)
            val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION)

            while (cursor.moveToNext()) {
                val id = cursor.getInt(idColumn)
                val bucketId = cursor.getString(bucketIdColumn)
                val path = cursor.getString(dataColumn)
                val size = cursor.getLong(sizeColumn)
                val date = cursor.getLong(dateColumn)
                val mimeType = cursor.getString(mimeTypeColumn)
                val duration = cursor.getLong(durationColumn)

                // Files with zero size and rows with no path are skipped and appear in no bucket.
                if (size < 1 || path.isNullOrEmpty()) {
                    continue
                }

                val photo = PhotoItem(id, bucketId, path, size, date, mimeType, duration)
                // The first item seen for a bucket creates that bucket, named after the item's
                // parent folder, and adds it to both the map and the ordered list.
                val photos = bucketMap[bucketId] ?: PhotoBucket().apply {
                    this.bucketId = photo.bucketId
                    bucketName = MediaScanUtil.getFileName(MediaScanUtil.getParentPath(path))
                    bucketMap[photo.bucketId] = this
                    images.add(this)
                }
                photos.addPhoto(photo)
                // Every kept item is also added to the all-items bucket, so its count is the
                // total.
                all.addPhoto(photo)
            }
        } finally {
            closeQuietly(cursor)
        }

        // Largest albums come first, so counts 3, 10, 7 become 10, 7, 3.
        images.sortWith { o1, o2 -> o2.photoCount.compareTo(o1.photoCount) }

        // The all-items bucket is inserted after sorting, so it always stays at index 0.
        images.add(0, all)
        ZMLog.e(TAG, "photo process end")
        return images
    }

    private fun buildMimeTypes(showGif: Boolean, isShowVideo: Boolean) : Array<String> {
        val mimeTypes = ArrayList<String>()
        mimeTypes.add("image/jpeg")
        mimeTypes.add("image/png")
        mimeTypes.add("image/jpg")

        if (isShowVideo) {
            // This is a LIKE pattern that matches any video subtype.
            mimeTypes.add("video/%")
        }

        if (showGif) {
            mimeTypes.add("image/gif")
        }

        return mimeTypes.toTypedArray()
    }

    /**
     * Close errors are only logged, so they do not replace an exception already thrown while
     * reading the cursor.
     */
    private fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
            ZMLog.d(TAG, e.toString())
        }
    }
}

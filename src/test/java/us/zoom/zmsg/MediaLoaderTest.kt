/*
 * Checks MediaLoader.start, which queries the media store and reports photo buckets or an error
 * through ResultCallback. Each test registers a provider under the "media" authority that
 * MediaStore URIs use. It then polls the main looper with 10 ms sleeps for up to 5 s until a
 * callback fires.
 */
package us.zoom.zmsg

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.proguard.PhotoBucket
import us.zoom.zmsg.util.photopicker.MediaLoader

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaLoaderTest {

    /** The device's media store: rows newest first, as the loader asks. */
    open class MediaStoreProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * MatrixCursor takes the loader's own projection as its columns, and the row values are
         * positional, so they must follow the order of that projection.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                // 3L shl 30 is 3,221,225,472 bytes, beyond the Int range, which checks that large
                // sizes survive intact.
                addRow(arrayOf(4, "/sdcard/DCIM/Camera/movie.mp4", "cam", 40L, "video/mp4", 60000L, 3L shl 30))
                addRow(arrayOf(3, "/sdcard/Pictures/Shots/b.png", "shots", 30L, "image/png", 0L, 2048L))
                // The row with size 0 is expected to be left out, which is why Shots counts only
                // 1.
                addRow(arrayOf(2, "/sdcard/Pictures/Shots/broken.png", "shots", 20L, "image/png", 0L, 0L))
                addRow(arrayOf(1, "/sdcard/DCIM/Camera/a.jpg", "cam", 10L, "image/jpeg", 0L, 1024L))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** A media store that refuses the query, as it does without the storage permission. */
    class RefusingMediaStore : MediaStoreProvider() {
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            throw SecurityException("Permission Denial: reading MediaStore")
    }

    @Test
    fun imagesAndVideosAreListedInBucketsLargeFilesIncluded() {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        var result: List<PhotoBucket>? = null
        MediaLoader.start(object : MediaLoader.ResultCallback {
            override fun onResult(buckets: MutableList<out PhotoBucket>) {
                result = buckets
            }
            // Any error fails the test at once.
            override fun onError(error: String) = throw AssertionError(error)
        }, showGif = false, isShowVideo = true)

        // The loader reports asynchronously, so the main looper is idled in a loop until the
        // result arrives or 5 s pass.
        val deadline = System.currentTimeMillis() + 5000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val buckets = result!!
        // The all-items bucket comes first, then the folders. The counts 3, 2, 1 leave out the
        // zero-size image: Camera holds the movie and a.jpg, and Shots holds b.png.
        assertEquals(listOf("All Images", "Camera", "Shots"), buckets.map { it.bucketName })
        assertEquals(listOf(3, 2, 1), buckets.map { it.photoCount })
        assertEquals(listOf("/sdcard/DCIM/Camera/movie.mp4", "/sdcard/DCIM/Camera/a.jpg"), buckets[1].photos.map { it.path })
        // The newest item, the movie, leads the all-items bucket with its full 3 GiB size.
        assertEquals(3L shl 30, buckets[0].photos[0].size)
    }

    @Test
    fun aRefusedQueryIsReportedOnTheMainThread() {
        Robolectric.setupContentProvider(RefusingMediaStore::class.java, "media")
        var onMain: Boolean? = null
        MediaLoader.start(object : MediaLoader.ResultCallback {
            override fun onResult(buckets: MutableList<out PhotoBucket>) = throw AssertionError("no result expected")
            override fun onError(error: String) {
                // Records whether the error arrived on the main looper.
                onMain = Looper.myLooper() == Looper.getMainLooper()
            }
        }, showGif = false, isShowVideo = true)

        val deadline = System.currentTimeMillis() + 5000
        while (onMain == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(true, onMain)
    }
}

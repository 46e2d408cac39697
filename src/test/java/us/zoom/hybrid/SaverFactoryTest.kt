/*
 * Drives SaverFactory end to end under Robolectric. Each test builds a fragment host with a
 * ContractsConfig, creates an external saver for a byte array and waits on saveWithCallback. It
 * then checks where the bytes landed, through shadowed ContentResolver streams, insert records,
 * files on disk or the picker intent. The callback gives three values: whether the save went
 * through a picked URI, the detected MIME and success. Saves finish asynchronously, so every test
 * polls with waitUntil while draining the main looper.
 */
package us.zoom.hybrid

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.webwb.util.RefusingMediaStore
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SaverFactoryTest {

    private val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 1, 2, 3)
    private val pdf = "%PDF-1.4 body".toByteArray()

    /**
     * Polls cond for up to 5000 ms, idling the main looper and sleeping 10 ms between checks so
     * posted callbacks run and background work can finish. The closing assert fails the test if
     * the deadline passes with cond still false.
     */
    private fun waitUntil(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(cond())
    }

    /** A fragment set up for saving the way a host does it: support() before it is created. */
    private fun host(config: ActivityResultLauncher.ContractsConfig): Pair<FragmentActivity, Fragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        // support is given the config here, and the config's callbacks are what later tests read
        // results from. The commitNow that follows adds the fragment only after that.
        SaverFactory.support(fragment, config)
        activity.supportFragmentManager.beginTransaction().add(fragment, "saver").commitNow()
        return activity to fragment
    }

    @Test
    fun imageIsWrittenThroughMediaStoreIntoDcim() {
        val (activity, fragment) = host(ActivityResultLauncher.ContractsConfig())
        val written = ByteArrayOutputStream()
        // Writes to row 1 under the external images collection are captured in written, which is
        // where the MediaStore insert is expected to land.
        shadowOf(activity.contentResolver)
            .registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), written)
        val results = mutableListOf<Triple<Boolean, SaverExternal.MIME, Boolean>>()

        SaverFactory.createExternalWithOrigin(fragment, png, "board.png", "image/png")
            .saveWithCallback { uriSave, mime, ok -> results += Triple(uriSave, mime, ok) }
        waitUntil { results.isNotEmpty() }

        // A false first value means the bytes went through MediaStore rather than a picked URI.
        // The MIME follows the image/png passed in.
        assertEquals(Triple(false, SaverExternal.MIME.PNG, true), results.single())
        assertArrayEquals(png, written.toByteArray())
        val values = shadowOf(activity.contentResolver).insertStatements.single().contentValues
        assertEquals("board.png", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertEquals(Environment.DIRECTORY_DCIM, values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        // MediaStore dates are in seconds.
        val added = values.getAsLong(MediaStore.MediaColumns.DATE_ADDED)
        // The difference is taken against the current time in seconds. A DATE_ADDED stored in
        // milliseconds would be about 1000 times too large and fall far outside the 60-second
        // window.
        assertTrue(Math.abs(added - System.currentTimeMillis() / 1000) < 60)
    }

    @Test
    fun refusedImageInsertReportsFailure() {
        val (_, fragment) = host(ActivityResultLauncher.ContractsConfig())
        // Registering a refusing provider for the MediaStore authority makes the insert fail, and
        // the saver has to turn that into ok=false on the callback.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, RefusingMediaStore())
        val results = mutableListOf<Boolean>()

        SaverFactory.createExternalWithOrigin(fragment, png, "board.png", "image/png")
            .saveWithCallback { _, _, ok -> results += ok }
        waitUntil { results.isNotEmpty() }

        assertEquals(listOf(false), results)
    }

    @Test
    fun beforeQImageIsWrittenUnderExternalStorageAndScanned() {
        // Forcing SDK_INT to P sends the saver down the pre-Q path: a plain file under external
        // storage followed by a media scan. That path needs WRITE_EXTERNAL_STORAGE granted before
        // the save starts.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val (_, fragment) = host(ActivityResultLauncher.ContractsConfig())
            val results = mutableListOf<Boolean>()

            SaverFactory.createExternalWithOrigin(fragment, png, "old.png", "image/png")
                .saveWithCallback { _, _, ok -> results += ok }
            waitUntil { results.isNotEmpty() }

            val file = File(Environment.getExternalStorageDirectory(), "${Environment.DIRECTORY_DCIM}/old.png")
            assertEquals(listOf(true), results)
            assertArrayEquals(png, file.readBytes())
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.absolutePath))
        } finally {
            // Restored in finally, so even a failing assert leaves the tests that follow at level
            // 35.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }

    @Test
    fun pdfDetectedFromBytesGoesThroughThePickerAndIsWrittenWherePicked() {
        // lateinit because the picker callback inside config must reach a fragment that host only
        // creates after config already exists.
        lateinit var fragment: Fragment
        // The document callback passes the picked URI back into SaverFactory through setResultUri,
        // which is what lets the pending save continue to that URI.
        val config = ActivityResultLauncher.ContractsConfig(
            document = ActivityResultLauncher.DocumentConfig(arrayListOf("application/pdf")) { uri ->
                with(SaverFactory) { setResultUri(fragment, uri) }
            })
        val (activity, f) = host(config)
        fragment = f
        val results = mutableListOf<Triple<Boolean, SaverExternal.MIME, Boolean>>()

        // No MIME and no name are passed, so the PDF type has to be recognised from the bytes and
        // the title generated.
        SaverFactory.createExternal(fragment, pdf).saveWithCallback { a, b, c -> results += Triple(a, b, c) }

        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.action)
        assertEquals("application/pdf", picker.intent.type)
        // The generated title must be PDF_, eight digits, an underscore, six digits and .pdf, e.g.
        // PDF_12345678_123456.pdf.
        assertTrue(picker.intent.getStringExtra(Intent.EXTRA_TITLE)!!.matches(Regex("PDF_\\d{8}_\\d{6}\\.pdf")))

        val picked = Uri.parse("content://documents/picked.pdf")
        val written = ByteArrayOutputStream()
        shadowOf(activity.contentResolver).registerOutputStream(picked, written)
        // Delivering RESULT_OK with the picked URI runs the document callback. Only then is the
        // PDF written, to the stream registered for that URI.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))
        waitUntil { results.isNotEmpty() }

        assertEquals(Triple(true, SaverExternal.MIME.PDF, true), results.single())
        assertArrayEquals(pdf, written.toByteArray())
    }

    @Test
    fun permissionContractDeliversItsAnswerToTheConfiguredCallback() {
        val answers = mutableListOf<Boolean>()
        val (_, fragment) = host(ActivityResultLauncher.ContractsConfig(permission = { answers += it }))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)

        // Dispatches a PERMISSION result straight to the fragment's launcher holder without a real
        // request dialog. Because CAMERA was granted above, the configured callback should receive
        // true.
        SaverFactory.getLaunchers()[fragment]!!
            .dispatchResult(ActivityResultLauncher.Type.PERMISSION, Manifest.permission.CAMERA)
        // The answer is delivered through the main looper, so it is drained before asserting.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(true), answers)
    }
}

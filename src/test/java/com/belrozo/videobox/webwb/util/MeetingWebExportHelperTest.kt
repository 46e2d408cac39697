/*
 * Exercises MeetingWebExportHelper.saveWhiteboardFile along two routes. The bytes named png go
 * straight into the media store and a toast reports the result. A .pdf name instead launches a
 * create-document picker, and the Uri it returns receives the bytes through processCreateDocUri.
 * The shadow content resolver captures written bytes and insert values, RefusingMediaStore forces
 * a failed insert, and each check polls the main looper for the helper's toast.
 */
package com.belrozo.videobox.webwb.util

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowToast

/** A media store that refuses every new entry. */
class RefusingMediaStore : ContentProvider() {
    /**
     * Returning null from insert is the refusal; the other overrides only satisfy ContentProvider
     * and report nothing.
     */
    override fun onCreate() = true
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeetingWebExportHelperTest {

    private val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 9, 9)
    private val pdf = "%PDF-1.7 whiteboard".toByteArray()

    /**
     * Polls for up to 5000 ms, idling the main looper every 10 ms, because the toast can arrive
     * after the save call returns. It returns null if no toast came, which then fails the caller's
     * assertEquals.
     */
    private fun waitForToast(): String {
        val end = System.currentTimeMillis() + 5000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return ShadowToast.getTextOfLatestToast()
    }

    private class Host(val activity: FragmentActivity, val fragment: Fragment,
                       val launcher: androidx.activity.result.ActivityResultLauncher<String>)

    /** The host registers the PDF picker and hands its answer, with the save it asked for, to the helper. */
    private fun host(): Host {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        /**
         * Registered before the fragment is added, since activity-result registration has to
         * happen before the fragment is created. The callback skips a null Uri, which
         * CreateDocument returns when nothing was picked.
         */
        val launcher = fragment.registerForActivityResult(
            ActivityResultContracts.CreateDocument(MeetingWebExportHelper.MIME_PDF)) { uri ->
            if (uri != null) {
                MeetingWebExportHelper.processCreateDocUri(activity, MeetingWebExportHelper.SaveInfo("board.pdf", pdf), uri)
            }
        }
        activity.supportFragmentManager.beginTransaction().add(fragment, "export").commitNow()
        return Host(activity, fragment, launcher)
    }

    @Test
    fun whiteboardImageIsSavedToTheAlbumAndTheUserIsTold() {
        val host = host()
        val written = ByteArrayOutputStream()
        shadowOf(host.activity.contentResolver)
            .registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), written)

        MeetingWebExportHelper.saveWhiteboardFile(host.fragment, host.launcher, "board.png", png)

        assertEquals("Saved to album", waitForToast())
        assertArrayEquals(png, written.toByteArray())
        val values = shadowOf(host.activity.contentResolver).insertStatements.single().contentValues
        assertEquals("image/png", values.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        val added = values.getAsLong(MediaStore.MediaColumns.DATE_ADDED)
        // DATE_ADDED is in seconds, so the current time is divided by 1000 and the stored value
        // must be within 60 seconds of it.
        assertTrue(Math.abs(added - System.currentTimeMillis() / 1000) < 60)
    }

    @Test
    fun whiteboardPdfIsWrittenWhereThePickerPoints() {
        val host = host()

        MeetingWebExportHelper.saveWhiteboardFile(host.fragment, host.launcher, "board.pdf", pdf)

        // The picker never runs: the test reads the intent that was launched and later hands back
        // a result as the picker would.
        val picker = shadowOf(host.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.action)
        assertEquals("board.pdf", picker.intent.getStringExtra(Intent.EXTRA_TITLE))
        val picked = Uri.parse("content://documents/board.pdf")
        val written = ByteArrayOutputStream()
        shadowOf(host.activity.contentResolver).registerOutputStream(picked, written)
        // RESULT_OK with a data Uri goes through the launcher callback into processCreateDocUri,
        // which writes to picked.
        shadowOf(host.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))

        assertEquals("Saved", waitForToast())
        assertArrayEquals(pdf, written.toByteArray())
    }

    @Test
    fun refusedSaveSaysSo() {
        val host = host()
        // Puts RefusingMediaStore under the media store authority for this test, so the save's
        // insert gets null.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, RefusingMediaStore())

        MeetingWebExportHelper.saveWhiteboardFile(host.fragment, host.launcher, "board.png", png)

        assertEquals("Could not save to album", waitForToast())
    }
}

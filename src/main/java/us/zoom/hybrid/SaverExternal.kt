/*
 * Writes a byte buffer to shared external storage, either as an image under DCIM or a file under
 * Downloads, or into a document location the user picks. saveWithCallback checks storage
 * permission and starts the save. onPermissionResult starts it once if that check did not already.
 * Images go straight to defaultAction, which writes through MediaStore on Android Q and later or
 * to a plain File before Q. Other types ask the launcher registered in SaverFactory for a
 * create-document flow, whose Uri must come back through processCreateDocumentAction. Outcomes are
 * reported through mCallback as (isUriSave, MIME, success).
 */
package us.zoom.hybrid

import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import us.zoom.libtools.ZmBaseApplication
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.libtools.utils.ZmMimeTypeUtils
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.proguard.MediaScanUtil
import us.zoom.proguard.PathUtil
import us.zoom.proguard.ToastUtil
import us.zoom.proguard.ZMLog
import us.zoom.uicommon.utils.ZmPermissionUIUtils
import us.zoom.videomeetings.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SaverExternal(
    private val fragment: Fragment,
    private val info: Info
) {
    /**
     * Describes one save; the lazy properties below are computed on first access and then fixed,
     * so the file name and folder stay the same across the launcher, the write and the logs.
     */
    data class Info(val data: ByteArray, private val fileName: String? = null, private val originMimeType: String = "", val subPath: String = "") {
        override fun toString(): String {
            return """fileName=$realFileName, targetDir=$targetDir, dateLength=${data.size}"""
        }
        // mimeType
        val mimeType : MIME by lazy {
            // An empty originMimeType triggers byte sniffing; any other string goes through
            // fromFormat, so an unlisted type such as "image/gif" becomes JPG.
            if (originMimeType != "") MIME.fromFormat(originMimeType)
            else detectMime(data)
        }

        val realFileName : String by lazy {
            // Without a fileName, a PDF gets a name like PDF_ plus the yyyyMMdd_HHmmss timestamp
            // plus .pdf; Locale.ENGLISH keeps the timestamp digits ASCII.
            fileName ?: "${mimeType.preSuffix}${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())}${mimeType.lastSuffix}"
        }

        val targetDir : String by lazy {
            // Before Q the result is used as an absolute File path under the storage root; from Q
            // on it is a RELATIVE_PATH for MediaStore, so no prefix is added.
            val prefix=  if(!ZmOsUtils.isAtLeastQ()){
                Environment.getExternalStorageDirectory().absolutePath + File.separator
            } else ""
            val preDir = if (MIME.isImage(mimeType)) Environment.DIRECTORY_DCIM else Environment.DIRECTORY_DOWNLOADS
            // Appends the stored subfolder preference; with its empty default the result is just
            // the DCIM or Download directory name.
            PathUtil.joinPath(prefix, preDir + PreferenceUtil.readStringValue("sdk_annotation_snapshot_path", ""))
        }
    }

    enum class MIME(val format: String, val preSuffix: String, val lastSuffix: String) {
        PDF("application/pdf", "PDF_", ".pdf"),
        JPG("image/jpg", "IMG_", ".jpg"),
        PNG("image/png", "IMG_", ".png"),
        JPEG ("image/jpeg", "IMG_", ".jpeg")
        ;

        companion object {
            /**
             * Matches exact strings only; anything unrecognised falls back to JPG.
             */
            fun fromFormat(format: String): MIME {
                return when (format) {
                    PDF.format -> PDF
                    JPG.format -> JPG
                    PNG.format -> PNG
                    JPEG.format -> JPEG
                    else -> JPG
                }
            }

            fun isImage(mime: MIME): Boolean {
                return mime in listOf(JPG, PNG, JPEG)
            }
        }
    }

    /**
     * Looked up lazily by fragment and may be null, in which case the document dispatch below does
     * nothing.
     */
    val launcher by lazy {
        SaverFactory.getLaunchers()[fragment]
    }

    private var storageRequested = false
    private var mCallback: (Boolean, MIME, Boolean) -> Unit = ::defaultCallbackOnlyShowToast

    /**
     * callback param1 is used to distinguish whether it is a DocumentTree or not
     */
    fun saveWithCallback(callback: ((Boolean, MIME, Boolean) -> Unit)? = null) {
        // Passing null keeps the previous callback, which starts as the toast-only default.
        this.mCallback = callback ?: this.mCallback
        // When permission is already held, the save runs at once and is marked as requested, so a
        // later onPermissionResult will not save a second time.
        if (ZmPermissionUIUtils.checkPermission(fragment, REQUEST_CODE_STORAGE)) {
            startSave()
            storageRequested = true
        }
    }

    fun onPermissionResult(requestCode: Int) : Boolean {
        // Consumes only the first matching request code and returns true when it does; whether
        // permission was granted is checked again inside defaultAction.
        if (!storageRequested && requestCode == REQUEST_CODE_STORAGE) {
            startSave()
            storageRequested = true
            return true
        }
        return false
    }

    private fun startSave() {
        if (MIME.isImage(info.mimeType)) {
            // No need to launch document activity to create
            defaultAction()
        } else {
            try {
                // Opens the system create-document flow; if no activity can handle it, the file is
                // written to the default location instead.
                launcher?.dispatchResult(ActivityResultLauncher.Type.DOCUMENT, info.realFileName, info.mimeType.format)
            } catch (e : ActivityNotFoundException) {
                defaultAction()
            }
        }
    }

    /**
     * isUriSave selects the generic saved/failed messages; otherwise the album or download
     * messages are chosen by whether the MIME is an image.
     */
    fun defaultCallbackOnlyShowToast(isUriSave: Boolean, mimeType: MIME, result: Boolean) {
        val context = ZmBaseApplication.getAppContext() ?: return

        ToastUtil.show(
            if (isUriSave) {
                if (result) context.getString(R.string.zm_wb_saved_succ_771868)
                else context.getString(R.string.zm_wb_saved_fail_771868)
            } else {
                if (MIME.isImage(mimeType))
                    if (result) context.getString(R.string.zm_mm_msg_saved_to_album)
                    else context.getString(R.string.zm_mm_msg_saved_to_album_failed_102727)
                else if (result) context.getString(R.string.zm_wb_saved_to_download_succ_771868)
                else context.getString(R.string.zm_wb_saved_to_download_fail_771868)
            }
        )
    }

    fun processCreateDocumentAction(uri: Uri) {
        // save to external with uri,such as user choose a directory to save file
        val activity = fragment.activity ?: return
        // Runs on the activity's lifecycle scope, so the write is cancelled if the activity is
        // destroyed.
        activity.lifecycleScope.launch {
            try {
                saveExternalWithUri(activity, uri)
                mCallback(true, info.mimeType, true)
            } catch (e: Exception) {
                ZMLog.e(TAG, e, "processCreateDocUri fail fileName=${info.realFileName} uri=$uri")
                mCallback(true, info.mimeType, false)
            }
        }
    }

    private suspend fun saveExternalWithUri(activity: FragmentActivity, uri: Uri?) {
        // Moves the stream write off the main thread; the caller resumes after the write finishes.
        withContext(Dispatchers.IO) {
            uri?.let {
                activity.contentResolver.openOutputStream(it)?.use { out ->
                    out.write(info.data)
                    out.flush()
                    ZMLog.d(TAG, "savePdfToUri success fileName=${info.realFileName} uri=$it")
                }
            }
        }
    }

    private fun defaultAction() {
        val activity = fragment.activity ?: return

        activity.lifecycleScope.launch {
            // Returns without invoking the callback when permission is missing, so no toast is
            // shown.
            if (!ZmPermissionUIUtils.checkPermission(activity)) {
                ZMLog.i(TAG, "saveFileByCustom no permission,return startToSave fileName=${info.realFileName}")
                return@launch
            }
            ZMLog.d(TAG, "saveFileByCustom start saveFileByCustom $info")
            try {
                if (ZmOsUtils.isAtLeastQ()) saveToExternalAboveQ(activity, info)
                else saveToExternalBelowQ(info)
                ZMLog.i(TAG, "saveFileByCustom name=${info.realFileName}, saved file successfully")
                mCallback.invoke(false, info.mimeType, true)
            }catch (e: IOException){
                ZMLog.e(TAG, e, "saveFileByCustom name=${info.realFileName}, saved file fail")
                mCallback.invoke(false, info.mimeType, false)
            }

        }
    }

    private suspend fun saveToExternalAboveQ(context: FragmentActivity, info: Info) {

        val targetDir = info.targetDir

        val cv = ContentValues()
        cv.put(MediaStore.MediaColumns.DISPLAY_NAME, info.realFileName)
        cv.put(MediaStore.MediaColumns.MIME_TYPE, info.mimeType.format)
        cv.put(MediaStore.MediaColumns.RELATIVE_PATH, targetDir)
        // Marks the entry pending while bytes are written; it is set back to 0 after the write.
        cv.put(MediaStore.MediaColumns.IS_PENDING, 1)
        // MediaStore expects DATE_ADDED in seconds, hence the division of milliseconds.
        cv.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)

        // Images go to the Images collection and everything else to Downloads. A null insert
        // becomes an IOException, so defaultAction reports failure.
        val uri = (if(MIME.isImage(info.mimeType)) context.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv
        )else context.contentResolver.insert(
            MediaStore.Downloads.EXTERNAL_CONTENT_URI, cv
        )) ?: throw IOException("MediaStore refused ${info.realFileName}")

        // now write file
        saveExternalWithUri(context, uri)
        // Cleared so the update below changes only IS_PENDING and leaves the other columns alone.
        cv.clear()

        cv.put(MediaStore.MediaColumns.IS_PENDING, 0)

        uri?.let {
            context.contentResolver.update(
                it,
                cv, null, null
            )
        }
    }

    @Suppress("LegacyMediaStoreUse")
    private suspend fun saveToExternalBelowQ(info: Info) {
        val dir = File(info.targetDir)
        // If mkdirs fails, FileOutputStream throws an IOException, which defaultAction reports as
        // failure.
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val file = File(dir, info.realFileName)

        withContext(Dispatchers.IO) {
            FileOutputStream(file).use { it.write(info.data); it.flush() }
        }

        // After the write, images and other files go to different scan helpers.
        if (MIME.isImage(info.mimeType)) {
            ZmMimeTypeUtils.scanFile(ZmBaseApplication.getAppContext(), file)
        } else {
            MediaScanUtil.scanFile(ZmBaseApplication.getAppContext(), file)
        }
    }

    companion object {
        const val REQUEST_CODE_STORAGE = 0x1011
        const val TAG = "SaverFactory"

        /**
         * Compares only the leading four bytes against pdfMagic; data that is shorter, empty or
         * different is treated as JPG.
         */
        fun detectMime(data: ByteArray): MIME {
            val pdfMagic = byteArrayOf(0x25, 0x50, 0x44, 0x46) // %PDF
            return if (data.size >= pdfMagic.size && data.copyOfRange(0, pdfMagic.size).contentEquals(pdfMagic)) {
                MIME.PDF
            } else {
                MIME.JPG
            }
        }
    }

}

/*
 * Saves a whiteboard export, given as a file name and raw bytes, to shared storage and reports the
 * outcome with a toast. A save starts in saveWhiteboardFile, which clears access and hands off to
 * startToSaveFile. That method sends PDFs through the caller's launcher and falls back to
 * saveFileByCustom, which writes through MediaStore on Android Q and later, or straight to a file
 * on older versions. When the launcher returns a URI, the caller passes it to processCreateDocUri
 * to write the bytes. The shared pendingSaveInfo holds the latest request and is cleared on the
 * main thread after a write.
 */
package com.belrozo.videobox.webwb.util

import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import us.zoom.libtools.ZmBaseApplication
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.libtools.utils.ZmMimeTypeUtils
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.module.api.meeting.IZmMeetingService
import us.zoom.proguard.AnnotationHelper
import us.zoom.proguard.MediaScanUtil
import us.zoom.proguard.MeetingSettings
import us.zoom.proguard.PathUtil
import us.zoom.proguard.ServiceLocator
import us.zoom.proguard.ToastUtil
import us.zoom.proguard.ZMLog
import us.zoom.uicommon.utils.ZmPermissionUIUtils
import us.zoom.videomeetings.R

object MeetingWebExportHelper {

    const val TAG = "MeetingWebExportHelper"

    /**
     * Passed to the permission check in saveWhiteboardFile so the caller can match the permission
     * result.
     */
    const val REQUEST_CODE_STORAGE = 1031

    const val MIME_PDF = "application/pdf"
    const val MIME_PNG = "image/png"

    /**
     * Written when a save is requested and reset to null after a write attempt; only touched from
     * the main thread here.
     */
    private var pendingSaveInfo: SaveInfo? = null

    @Suppress("unused")
    @JvmStatic
    fun init() {}

    @JvmStatic
    fun saveWhiteboardFile(
        fragment: Fragment,
        launcher: ActivityResultLauncher<String>,
        fileName: String,
        data: ByteArray
    ) {
        pendingSaveInfo = SaveInfo(fileName, data)
        val service = ServiceLocator.getInstance()
            .getService(IZmMeetingService::class.java)
        // When the meeting service reports an SDK export, the save starts without a storage
        // permission check. If neither branch passes, nothing is written now and the request stays
        // in pendingSaveInfo.
        if (service != null && service.exportWhiteboardFileBySDK(fragment)) {
            startToSaveFile(fragment, launcher, SaveInfo(fileName, data))
            return
        } else if (ZmPermissionUIUtils.checkPermission(
                fragment,
                REQUEST_CODE_STORAGE
            )
        ) {
            startToSaveFile(fragment, launcher, SaveInfo(fileName, data))
        }
    }

    @JvmStatic
    fun startToSaveFile(
        fragment: Fragment,
        launcher: ActivityResultLauncher<String>,
        saveInfo: SaveInfo
    ) {
        ZMLog.e(TAG, "startToSaveFile saveInfo=%s", saveInfo)
        var startToSave = true
        // Only PDFs go through the launcher, which gets the file name as its input. PNGs, or a PDF
        // with no activity to handle the launch, fall through to saveFileByCustom.
        if (saveInfo.isPdfFile) {
            try {
                launcher.launch(saveInfo.fileName)
                startToSave = false
            } catch (e: ActivityNotFoundException) {
                ZMLog.w(TAG, "startToSaveFile activityNotFound, saveInfo=%s", saveInfo)
            }
        }
        if (startToSave) {
            saveFileByCustom(fragment.activity, saveInfo)
        }
    }

    @JvmStatic
    fun processCreateDocUri(fragmentActivity: FragmentActivity?, info: SaveInfo?, uri: Uri) {
        // A missing activity or save info ends the call silently, with no toast.
        fragmentActivity ?: return
        info ?: return

        fragmentActivity.lifecycleScope.launch {
            try {
                savePdfToUri(fragmentActivity, uri, info)
                showResultToast(saveToDocument = true, toDownload = true, success = true)
            } catch (e: Exception) {
                ZMLog.w(
                    TAG,
                    e,
                    "processCreateDocUri fail fileName=${info.fileName} uri=$uri"
                )
                showResultToast(saveToDocument = true, toDownload = true, success = false)
            }
        }
    }

    private suspend fun savePdfToUri(
        fragmentActivity: FragmentActivity,
        uri: Uri,
        info: SaveInfo
    ) = withContext(Dispatchers.IO) {
        val data = info.data
        // If the resolver returns no stream, nothing is written and no exception is thrown.
        fragmentActivity.contentResolver.openOutputStream(uri)?.use { outputStream ->
            outputStream.write(data)
            outputStream.flush()
            ZMLog.e(TAG, "savePdfToUri success fileName=${info.fileName} uri=$uri")
        }
        // Reset on the main thread, the same thread the other writers of pendingSaveInfo run on.
        withContext(Dispatchers.Main) {
            pendingSaveInfo = null
        }
    }

    private fun saveFileByCustom(fragmentActivity: FragmentActivity?, info: SaveInfo) {
        fragmentActivity ?: return
        fragmentActivity.lifecycleScope.launch {
            // Checks again here because startToSaveFile can reach this path without the permission
            // check in saveWhiteboardFile. On failure it returns before pendingSaveInfo is
            // cleared.
            if (!ZmPermissionUIUtils.checkPermission(fragmentActivity)) {
                ZMLog.e(
                    TAG,
                    "saveFileByCustom no permission,return startToSave fileName=${info.fileName}"
                )
                return@launch
            }

            ZMLog.e(TAG, "saveFileByCustom start saveFileByCustom $info")

            try {
                if (ZmOsUtils.isAtLeastQ()) {
                    val targetPath = info.targetDir
                    val values = ContentValues()
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, info.fileName)
                    values.put(MediaStore.MediaColumns.MIME_TYPE, info.mimeType)
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, targetPath)
                    // IS_PENDING=1 hides the entry from other apps until the bytes are written and
                    // the flag is reset to 0 below.
                    values.put(MediaStore.MediaColumns.IS_PENDING, 1)
                    // DATE_ADDED is stored in seconds, hence the division of the millisecond
                    // clock.
                    values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
                    // PDFs go to the Downloads collection and PNGs to Images, matching the
                    // Download and DCIM directories chosen in targetDir.
                    val uri: Uri? = if (info.isPdfFile) {
                        fragmentActivity.contentResolver?.insert(
                            MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                            values
                        )
                    } else {
                        fragmentActivity.contentResolver?.insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values
                        )
                    } ?: throw IOException("MediaStore refused ${info.fileName}")
                    withContext(Dispatchers.IO) {
                        uri?.let {
                            fragmentActivity.contentResolver.openOutputStream(it)?.use { out ->
                                out.write(info.data)
                                out.flush()
                            }
                        }
                    }
                    // Cleared so the update below changes only the pending flag.
                    values.clear()
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                    uri?.let { savedUri ->
                        fragmentActivity.contentResolver?.update(
                            savedUri,
                            values,
                            null,
                            null
                        )
                    }
                } else {
                    // Before Q, targetDir is an absolute path under external storage, so the file
                    // is written directly.
                    val targetDir = File(info.targetDir)
                    if (!targetDir.exists()) {
                        targetDir.mkdirs()
                    }
                    val targetFile = File(targetDir, info.fileName)
                    withContext(Dispatchers.IO) {
                        FileOutputStream(targetFile).use {
                            it.write(info.data)
                            it.flush()
                        }
                    }
                    //让系统在媒体库中索引
                    if (info.isPdfFile) {
                        MediaScanUtil.scanFile(ZmBaseApplication.getAppContext(), targetFile)
                    } else {
                        ZmMimeTypeUtils.scanFile(ZmBaseApplication.getAppContext(), targetFile)
                    }
                }
                ZMLog.i(
                    TAG,
                    "saveFileByCustom name=${info.fileName}, saved file successfully"
                )
                showResultToast(saveToDocument = false, toDownload = info.isPdfFile, success = true)
            } catch (ie: IOException) {
                ZMLog.w(
                    TAG,
                    ie,
                    "saveFileByCustom name=${info.fileName}, saved file fail"
                )
                showResultToast(
                    saveToDocument = false,
                    toDownload = info.isPdfFile,
                    success = false
                )
            }
            pendingSaveInfo = null
        }
    }

    class SaveInfo(val fileName: String, val data: ByteArray) {

        /**
         * Checks the four-byte PDF signature. For example, a 3-byte array, or one starting with
         * PNG bytes, gives false and is treated as PNG.
         */
        val isPdfFile: Boolean by lazy {
            val pdfMagic = byteArrayOf(0x25, 0x50, 0x44, 0x46) // %PDF
            data.size >= 4 && data.copyOfRange(0, 4).contentEquals(pdfMagic)
        }

        /**
         * Computed at construction, so it reads the lazy isPdfFile right away.
         */
        val mimeType: String = if (isPdfFile) MIME_PDF else MIME_PNG

        /**
         * On Q and later this is a relative path for RELATIVE_PATH. Earlier versions prefix the
         * external storage root. Being lazy, it is built, and AnnotationHelper.refresh runs, only
         * on first access, which can be the toString call in a log.
         */
        val targetDir: String by lazy {
            val rootPath = if (ZmOsUtils.isAtLeastQ()) {
                ""
            } else {
                "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}"
            }
            // The preference string is appended to the directory name with no separator. With an
            // empty preference, a PNG gets "DCIM".
            val parentPath =
                "${if (isPdfFile) Environment.DIRECTORY_DOWNLOADS else Environment.DIRECTORY_DCIM}${
                    PreferenceUtil.readStringValue(
                        "sdk_annotation_snapshot_path",
                        ""
                    )
                }"
            if (MeetingSettings.getInstance().isAnnotationSnapshotEnabled) {
                AnnotationHelper.refresh()
            }
            PathUtil.joinPath(rootPath, parentPath)
        }

        override fun toString(): String {
            // Reads targetDir, so logging a SaveInfo triggers the lazy path computation.
            return "fileName=${fileName}, targetDir=${targetDir}, dateLength=${data.size}"
        }
    }

    private suspend fun showResultToast(
        saveToDocument: Boolean,
        toDownload: Boolean,
        success: Boolean
    ) {
        // Without an application context no toast is shown.
        val app = ZmBaseApplication.getAppContext() ?: return
        // There are three string pairs: generic for the document-URI save, Download for
        // custom-saved PDFs, and album for custom-saved PNGs. success picks the saved or failed
        // string.
        val resultText = if (saveToDocument) {
            app.getString(
                if (success) R.string.zm_wb_saved_succ_771868 else R.string.zm_wb_saved_fail_771868
            )
        } else {
            if (toDownload) {
                app.getString(
                    if (success) R.string.zm_wb_saved_to_download_succ_771868
                    else R.string.zm_wb_saved_to_download_fail_771868
                )
            } else {
                app.getString(
                    if (success) R.string.zm_mm_msg_saved_to_album
                    else R.string.zm_mm_msg_saved_to_album_failed_102727
                )
            }
        }
        // The text is resolved on the calling thread, and only the toast call switches to Main.
        withContext(Dispatchers.Main) {
            ToastUtil.show(resultText)
        }
    }


}

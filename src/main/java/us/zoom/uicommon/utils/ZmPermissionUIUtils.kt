/*
 * Answers whether the app may write to shared storage now. For a fragment, it also asks for the
 * permission when it may not.
 */
package us.zoom.uicommon.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import us.zoom.libtools.utils.ZmOsUtils

/**
 * Write access to shared storage. From Q on files go through MediaStore and need no permission;
 * before Q the write-storage permission must be granted.
 */
object ZmPermissionUIUtils {

    /** True when saving may start now; otherwise asks for the permission, answered to the fragment with [requestCode]. */
    @JvmStatic
    fun checkPermission(fragment: Fragment, requestCode: Int): Boolean {
        if (hasWritePermission(fragment.context)) return true
        // The user's answer arrives in the fragment's onRequestPermissionsResult with the same
        // requestCode, so false here means wait for it.
        @Suppress("DEPRECATION")
        fragment.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode)
        return false
    }

    /** True when the activity may write to shared storage. */
    @JvmStatic
    fun checkPermission(activity: FragmentActivity): Boolean = hasWritePermission(activity)

    private fun hasWritePermission(context: Context?): Boolean {
        // The version check comes first, so on Q and later even a null context passes.
        if (ZmOsUtils.isAtLeastQ()) return true
        // Before Q, a fragment not attached to a context counts as lacking the permission.
        context ?: return false
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED
    }
}

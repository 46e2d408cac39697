/*
 * Exposes the OS version check as a static call, read from Build.VERSION.SDK_INT each time.
 */
package us.zoom.libtools.utils

import android.os.Build

object ZmOsUtils {
    /** True on Android 10 (Q) and later, where shared storage is written through MediaStore. */
    @JvmStatic
    fun isAtLeastQ(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}

/*
 * Treats a device as a tablet by the smallest screen width in its configuration; a null context
 * counts as not a tablet.
 */
package us.zoom.libtools.utils

import android.content.Context

object ZmDeviceUtils {
    /** A tablet: the screen's smallest width is at least 600 dp. */
    @JvmStatic
    fun isTabletNew(context: Context?): Boolean =
        context != null && context.resources.configuration.smallestScreenWidthDp >= 600
}

/*
 * Returns the process's Application by calling ActivityThread.currentApplication through
 * reflection.
 */
package us.zoom.proguard

import android.content.Context

/** The application Context of this process: the Application the system created for it. */
object AppContextProvider {
    @JvmStatic
    fun getAppContext(): Context =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
}

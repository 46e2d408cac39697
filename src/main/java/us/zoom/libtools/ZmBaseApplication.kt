/*
 * Gives Java and Kotlin callers static access to the process's application Context, delegating to
 * AppContextProvider.
 */
package us.zoom.libtools

import android.content.Context
import us.zoom.proguard.AppContextProvider

object ZmBaseApplication {
    /** The application Context of this process. */
    @JvmStatic
    fun getAppContext(): Context? = AppContextProvider.getAppContext()
}

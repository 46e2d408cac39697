/*
 * Reads meeting UI settings from the same SharedPreferences file that AppServices.Preferences
 * writes.
 */
package us.zoom.libtools.storage

import android.content.Context
import services.AppServices
import us.zoom.libtools.ZmBaseApplication

/** The meeting UI's stored settings, kept in the app's one preferences store. */
object PreferenceUtil {
    @JvmStatic
    fun readStringValue(key: String, def: String): String {
        // Before a context exists, and for a missing key, the caller's default is returned.
        val context = ZmBaseApplication.getAppContext() ?: return def
        return context.getSharedPreferences(AppServices.Preferences.NAME, Context.MODE_PRIVATE)
            .getString(key, def) ?: def
    }
}

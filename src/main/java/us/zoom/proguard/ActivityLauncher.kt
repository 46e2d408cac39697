/*
 * Starts activities and reports success as a Boolean.
 */
package us.zoom.proguard

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

object ActivityLauncher {
    private const val TAG = "ActivityLauncher"

    /** Starts [intent]; a missing or refused target is logged instead of thrown. */
    @JvmStatic
    fun startActivity(context: Context, intent: Intent): Boolean {
        // True means only that startActivity returned; exception types other than the two caught
        // here are not handled and reach the caller.
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            ZMLog.e(TAG, e, "startActivity failed, intent=$intent")
            false
        } catch (e: SecurityException) {
            ZMLog.e(TAG, e, "startActivity refused, intent=$intent")
            false
        }
    }
}

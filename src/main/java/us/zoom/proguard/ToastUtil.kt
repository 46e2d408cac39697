/*
 * Shows short toasts through the application context, so callers need no activity.
 */
package us.zoom.proguard

import android.widget.Toast

object ToastUtil {
    /** Shows [text] in a short toast over the application context. */
    @JvmStatic
    fun show(text: String) {
        Toast.makeText(AppContextProvider.getAppContext(), text, Toast.LENGTH_SHORT).show()
    }
}

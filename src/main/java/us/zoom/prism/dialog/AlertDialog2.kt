/*
 * Wraps a platform AlertDialog and forwards showing, dismissing and cancelling straight to it.
 */
package us.zoom.prism.dialog

import android.app.AlertDialog

/** A Prism alert dialog, built by [AlertDialogBuilder]. */
class AlertDialog2 internal constructor(val dialog: AlertDialog) {
    val isShowing: Boolean
        get() = dialog.isShowing

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()

    fun cancel() = dialog.cancel()
}

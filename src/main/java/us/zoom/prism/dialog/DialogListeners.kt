/*
 * Declares the single-method listener types that AlertDialogBuilder adapts from platform
 * callbacks, so Kotlin callers can pass lambdas and every callback receives the AlertDialog2
 * rather than the platform dialog.
 */
package us.zoom.prism.dialog

import android.view.KeyEvent

/** Listeners of an [AlertDialog2], each given the dialog it belongs to. */
object DialogListeners {
    fun interface OnClickListener {
        fun onClick(dialog: AlertDialog2, which: Int)
    }

    fun interface OnMultiChoiceClickListener {
        fun onClick(dialog: AlertDialog2, which: Int, isChecked: Boolean)
    }

    fun interface OnCancelListener {
        fun onCancel(dialog: AlertDialog2)
    }

    fun interface OnDismissListener {
        fun onDismiss(dialog: AlertDialog2)
    }

    fun interface OnKeyListener {
        fun onKey(dialog: AlertDialog2, keyCode: Int, event: KeyEvent): Boolean
    }
}

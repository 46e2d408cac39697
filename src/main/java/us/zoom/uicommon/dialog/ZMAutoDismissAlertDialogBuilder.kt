/*
 * Builds an AlertDialog2 that is dismissed when the activity it was built for is destroyed. Each
 * setter override forwards to AlertDialogBuilder and casts the result back to this type, so
 * chained calls keep the subclass type and its create. create registers the builder as a lifecycle
 * observer of the activity and stores the dialog it builds. On ON_DESTROY the builder dismisses
 * that dialog if it is showing, then unregisters itself. The activity is held only through a weak
 * reference, so registration and removal are skipped once it has been collected.
 */
package us.zoom.uicommon.dialog

import android.view.View
import android.widget.AdapterView
import android.widget.ListAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import us.zoom.prism.dialog.AlertDialog2
import us.zoom.prism.dialog.AlertDialogBuilder
import us.zoom.prism.dialog.DialogListeners
import us.zoom.uicommon.activity.ZMActivity

/**
 * The builder is its own lifecycle observer, so one instance tracks the dialog it creates. Each
 * setter's cast succeeds only if the superclass setter returns the same builder it was called on;
 * otherwise the cast throws ClassCastException.
 */
public open class ZMAutoDismissAlertDialogBuilder(activity: ZMActivity):AlertDialogBuilder(activity),
    LifecycleEventObserver {

    /**
     * Holds the dialog from the latest create call; ON_DESTROY dismisses only this one.
     */
    private var dialog:AlertDialog2? = null

    /**
     * Held weakly; when get returns null, create registers no observer and onStateChanged skips
     * removal.
     */
    private val activityRef = WeakReference(activity)

    /**
     * The covariant return lets a chain such as setTitle(id).setPositiveButton(text, null) still
     * end in this type, so create and the auto-dismiss apply.
     */
    override fun setTitle(titleId: Int): ZMAutoDismissAlertDialogBuilder {
        return super.setTitle(titleId) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setNegativeButton(
        text: CharSequence,
        listener: DialogListeners.OnClickListener?
    ): ZMAutoDismissAlertDialogBuilder {
        return super.setNegativeButton(text, listener) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setTitle(title: CharSequence): ZMAutoDismissAlertDialogBuilder {
        return super.setTitle(title) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setPositiveButton(
        text: CharSequence,
        listener: DialogListeners.OnClickListener?
    ): ZMAutoDismissAlertDialogBuilder {
        return super.setPositiveButton(text, listener) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setPositiveButton(
        textId: Int,
        listener: DialogListeners.OnClickListener?
    ): ZMAutoDismissAlertDialogBuilder {
        return super.setPositiveButton(textId, listener) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setNegativeButton(
        textId: Int,
        listener: DialogListeners.OnClickListener?
    ): ZMAutoDismissAlertDialogBuilder {
        return super.setNegativeButton(textId, listener) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setIcon(iconId: Int): ZMAutoDismissAlertDialogBuilder {
        return super.setIcon(iconId) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setSingleChoiceItemsRes(
        itemsId: Int,
        checkedItem: Int,
        listener: DialogListeners.OnClickListener?
    ): ZMAutoDismissAlertDialogBuilder {
        return super.setSingleChoiceItemsRes(itemsId, checkedItem, listener) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setMessage(message: CharSequence): ZMAutoDismissAlertDialogBuilder {
        return super.setMessage(message) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setView(view: View?): ZMAutoDismissAlertDialogBuilder {
        return super.setView(view) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setCancelable(cancelable: Boolean): ZMAutoDismissAlertDialogBuilder {
        return super.setCancelable(cancelable) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setOnCancelListener(onCancelListener: DialogListeners.OnCancelListener): ZMAutoDismissAlertDialogBuilder {
        return super.setOnCancelListener(onCancelListener) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setOnDismissListener(onDismissListener: DialogListeners.OnDismissListener): ZMAutoDismissAlertDialogBuilder {
        return super.setOnDismissListener(onDismissListener) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setOnKeyListener(onKeyListener: DialogListeners.OnKeyListener): ZMAutoDismissAlertDialogBuilder {
        return super.setOnKeyListener(onKeyListener) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setItems(
        items: Array<CharSequence>,
        listener: DialogListeners.OnClickListener?
    ): ZMAutoDismissAlertDialogBuilder {
        return super.setItems(items, listener) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setAdapter(
        adapter: ListAdapter,
        listener: DialogListeners.OnClickListener?
    ): ZMAutoDismissAlertDialogBuilder {
        return super.setAdapter(adapter, listener) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setMultiChoiceItems(
        itemsId: Int,
        checkedItems: BooleanArray?,
        listener: DialogListeners.OnMultiChoiceClickListener?
    ): ZMAutoDismissAlertDialogBuilder {
        return super.setMultiChoiceItems(itemsId, checkedItems, listener) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setMultiChoiceItems(
        items: Array<CharSequence>,
        checkedItems: BooleanArray?,
        listener: DialogListeners.OnMultiChoiceClickListener?
    ): ZMAutoDismissAlertDialogBuilder {
        return super.setMultiChoiceItems(items, checkedItems, listener) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setSingleChoiceItemsRes(
        itemsId: Int,
        listener: DialogListeners.OnClickListener?
    ): ZMAutoDismissAlertDialogBuilder {
        return super.setSingleChoiceItemsRes(itemsId, listener) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setSingleChoiceItems(
        items: Array<CharSequence>,
        checkedItem: Int,
        listener: DialogListeners.OnClickListener?
    ): ZMAutoDismissAlertDialogBuilder {
        return super.setSingleChoiceItems(items, checkedItem, listener) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setSingleChoiceAdapter(
        adapter: ListAdapter,
        checkedItem: Int,
        listener: DialogListeners.OnClickListener?
    ): ZMAutoDismissAlertDialogBuilder {
        return super.setSingleChoiceAdapter(
            adapter,
            checkedItem,
            listener
        ) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setOnItemSelectedListener(
        listener: AdapterView.OnItemSelectedListener
    ): ZMAutoDismissAlertDialogBuilder {
        return super.setOnItemSelectedListener(listener) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setCustomTitle(customTitleView: View): ZMAutoDismissAlertDialogBuilder {
        return super.setCustomTitle(customTitleView) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setNeutralButtonText(
        text: CharSequence,
        listener: DialogListeners.OnClickListener?
    ): ZMAutoDismissAlertDialogBuilder {
        return super.setNeutralButtonText(text, listener) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setNeutralButton(
        textId: Int,
        listener: DialogListeners.OnClickListener?
    ): ZMAutoDismissAlertDialogBuilder {
        return super.setNeutralButton(textId, listener) as ZMAutoDismissAlertDialogBuilder
    }

    override fun setMessage(messageId: Int): ZMAutoDismissAlertDialogBuilder {
        return  super.setMessage(messageId) as ZMAutoDismissAlertDialogBuilder
    }

    /**
     * The observer is added before the superclass builds the dialog, so it is registered by the
     * time the caller can show the returned dialog.
     */
    override fun create(): AlertDialog2 {
        activityRef.get()?.lifecycle?.addObserver(this)
        val dlg:AlertDialog2 = super.create()
        dialog = dlg
        return dlg
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // All other events are ignored, so the dialog stays up through pause and stop and is only
        // dismissed on destroy.
        if(event == Lifecycle.Event.ON_DESTROY) {
            // The elvis treats a null dialog, meaning create was never called, as not showing, so
            // dismiss is skipped.
            if(dialog?.isShowing ?: false) {
                dialog?.dismiss()
            }

            // Removal happens on every ON_DESTROY, even when no dialog was showing, so the builder
            // is registered no longer than the activity lives.
            activityRef.get()?.lifecycle?.removeObserver(this)
        }
    }
}

/*
 * Builds dialogs on a platform AlertDialog.Builder: each setter forwards its values, while
 * listeners are wrapped so platform DialogInterface callbacks reach DialogListeners with an
 * AlertDialog2. The wrappers look the dialog up only when an event fires, through the created
 * field that create() fills, so setters may come in any order before create(). Events arriving
 * while created is still null are dropped, and after a second create() every wrapper reports the
 * newest dialog.
 */
package us.zoom.prism.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ListAdapter

/**
 * Builds an [AlertDialog2]. Every setter returns this builder; listeners are handed the dialog
 * that create() made.
 */
open class AlertDialogBuilder(context: Context) {

    /**
     * Every setter writes into this one platform builder, so a later call for the same part
     * replaces the earlier one.
     */
    private val builder = AlertDialog.Builder(context)

    /** the dialog that the listeners report; set by create() */
    private var created: AlertDialog2? = null

    /**
     * A null listener stays null, so the platform button or item is still shown and closes the
     * dialog with no callback.
     */
    private fun click(listener: DialogListeners.OnClickListener?) =
        listener?.let { l -> android.content.DialogInterface.OnClickListener { _, which -> created?.let { l.onClick(it, which) } } }

    /**
     * The same wrapping for multi-choice items: which is the item's position and checked its new
     * state.
     */
    private fun multiClick(listener: DialogListeners.OnMultiChoiceClickListener?) =
        listener?.let { l ->
            android.content.DialogInterface.OnMultiChoiceClickListener { _, which, checked -> created?.let { l.onClick(it, which, checked) } }
        }

    open fun setTitle(titleId: Int): AlertDialogBuilder = apply { builder.setTitle(titleId) }

    open fun setTitle(title: CharSequence): AlertDialogBuilder = apply { builder.setTitle(title) }

    open fun setCustomTitle(customTitleView: View): AlertDialogBuilder = apply { builder.setCustomTitle(customTitleView) }

    open fun setMessage(messageId: Int): AlertDialogBuilder = apply { builder.setMessage(messageId) }

    open fun setMessage(message: CharSequence): AlertDialogBuilder = apply { builder.setMessage(message) }

    open fun setIcon(iconId: Int): AlertDialogBuilder = apply { builder.setIcon(iconId) }

    open fun setView(view: View?): AlertDialogBuilder = apply { builder.setView(view) }

    open fun setCancelable(cancelable: Boolean): AlertDialogBuilder = apply { builder.setCancelable(cancelable) }

    open fun setPositiveButton(text: CharSequence, listener: DialogListeners.OnClickListener?): AlertDialogBuilder =
        apply { builder.setPositiveButton(text, click(listener)) }

    open fun setPositiveButton(textId: Int, listener: DialogListeners.OnClickListener?): AlertDialogBuilder =
        apply { builder.setPositiveButton(textId, click(listener)) }

    open fun setNegativeButton(text: CharSequence, listener: DialogListeners.OnClickListener?): AlertDialogBuilder =
        apply { builder.setNegativeButton(text, click(listener)) }

    open fun setNegativeButton(textId: Int, listener: DialogListeners.OnClickListener?): AlertDialogBuilder =
        apply { builder.setNegativeButton(textId, click(listener)) }

    /**
     * Sets the neutral button from text rather than a string resource.
     */
    open fun setNeutralButtonText(text: CharSequence, listener: DialogListeners.OnClickListener?): AlertDialogBuilder =
        apply { builder.setNeutralButton(text, click(listener)) }

    open fun setNeutralButton(textId: Int, listener: DialogListeners.OnClickListener?): AlertDialogBuilder =
        apply { builder.setNeutralButton(textId, click(listener)) }

    open fun setItems(items: Array<CharSequence>, listener: DialogListeners.OnClickListener?): AlertDialogBuilder =
        apply { builder.setItems(items, click(listener)) }

    open fun setAdapter(adapter: ListAdapter, listener: DialogListeners.OnClickListener?): AlertDialogBuilder =
        apply { builder.setAdapter(adapter, click(listener)) }

    open fun setSingleChoiceItems(items: Array<CharSequence>, checkedItem: Int, listener: DialogListeners.OnClickListener?): AlertDialogBuilder =
        apply { builder.setSingleChoiceItems(items, checkedItem, click(listener)) }

    /** single choice among an array resource, nothing checked */
    open fun setSingleChoiceItemsRes(itemsId: Int, listener: DialogListeners.OnClickListener?): AlertDialogBuilder =
        setSingleChoiceItemsRes(itemsId, -1, listener)

    /**
     * checkedItem is the position shown as chosen; -1 checks none.
     */
    open fun setSingleChoiceItemsRes(itemsId: Int, checkedItem: Int, listener: DialogListeners.OnClickListener?): AlertDialogBuilder =
        apply { builder.setSingleChoiceItems(itemsId, checkedItem, click(listener)) }

    /**
     * The adapter supplies the rows; clicks still arrive as positions through the wrapped
     * listener.
     */
    open fun setSingleChoiceAdapter(adapter: ListAdapter, checkedItem: Int, listener: DialogListeners.OnClickListener?): AlertDialogBuilder =
        apply { builder.setSingleChoiceItems(adapter, checkedItem, click(listener)) }

    /**
     * A null checkedItems array starts with nothing checked; otherwise it holds one entry per
     * item.
     */
    open fun setMultiChoiceItems(itemsId: Int, checkedItems: BooleanArray?, listener: DialogListeners.OnMultiChoiceClickListener?): AlertDialogBuilder =
        apply { builder.setMultiChoiceItems(itemsId, checkedItems, multiClick(listener)) }

    open fun setMultiChoiceItems(
        items: Array<CharSequence>, checkedItems: BooleanArray?, listener: DialogListeners.OnMultiChoiceClickListener?
    ): AlertDialogBuilder = apply { builder.setMultiChoiceItems(items, checkedItems, multiClick(listener)) }

    /**
     * This listener is passed on unwrapped, so it receives the platform AdapterView and not an
     * AlertDialog2.
     */
    open fun setOnItemSelectedListener(listener: AdapterView.OnItemSelectedListener): AlertDialogBuilder =
        apply { builder.setOnItemSelectedListener(listener) }

    open fun setOnCancelListener(onCancelListener: DialogListeners.OnCancelListener): AlertDialogBuilder =
        apply { builder.setOnCancelListener { created?.let { onCancelListener.onCancel(it) } } }

    open fun setOnDismissListener(onDismissListener: DialogListeners.OnDismissListener): AlertDialogBuilder =
        apply { builder.setOnDismissListener { created?.let { onDismissListener.onDismiss(it) } } }

    /**
     * While created is null the key is reported as not consumed, so the platform's default
     * handling still runs.
     */
    open fun setOnKeyListener(onKeyListener: DialogListeners.OnKeyListener): AlertDialogBuilder =
        apply { builder.setOnKeyListener { _, keyCode, event -> created?.let { onKeyListener.onKey(it, keyCode, event) } ?: false } }

    /**
     * Recording the new wrapper is what lets the listeners above report it; each call builds a
     * fresh platform dialog from the same settings.
     */
    open fun create(): AlertDialog2 = AlertDialog2(builder.create()).also { created = it }
}

/*
 * Keeps its own copy of the list and reports every change to the RecyclerView. With the option on,
 * it reports each change precisely (inserts, removals, or a diff for a whole new list); with it
 * off, it reports one whole data-set change. Subclasses bind rows through the item-typed
 * onBindViewHolder overloads, because the framework's two bind calls are final and look the item
 * up by position. The payload overload falls back to the plain one unless a subclass overrides it.
 */
package us.zoom.uicommon.widget.recyclerview

import android.content.Context
import androidx.recyclerview.widget.DiffUtil

/**
 * An adapter over a list of items it owns. With the option enabled, each change is told to the
 * RecyclerView item by item (a new list through a diff), otherwise as a whole data-set change.
 */
abstract class BaseListAdapter<T>(context: Context) : BaseRecyclerAdapter(context) {
    /**
     * Positions reported to RecyclerView are indexes into this list, so every change to it is
     * paired with a notify call.
     */
    private val items = ArrayList<T>()
    /**
     * Off by default, so changes are reported as whole data-set changes until a caller turns it
     * on; it affects only notify calls made after it is set.
     */
    private var optionEnabled = false

    fun setOptionEnabled(enabled: Boolean) {
        optionEnabled = enabled
    }

    fun getDataCount(): Int = items.size

    override fun getItemCount(): Int = items.size

    /** Shows the list as given, then runs onCommitted. */
    fun setItems(list: List<T>, onCommitted: Runnable?) {
        // The old contents are copied before the list is cleared, because the diff needs both
        // lists at once.
        val old = ArrayList(items)
        items.clear()
        items.addAll(list)
        if (optionEnabled) {
            DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize() = old.size
                override fun getNewListSize() = items.size
                // Items are matched by identity, not equals. Example: old [a], new [b] where a
                // equals b but is another object gives one removal and one insertion.
                override fun areItemsTheSame(oldPos: Int, newPos: Int) = old[oldPos] === items[newPos]
                // A kept item may hold new data, so it is always bound again.
                override fun areContentsTheSame(oldPos: Int, newPos: Int) = false
            }).dispatchUpdatesTo(this)
        } else {
            notifyDataSetChanged()
        }
        // Runs right after the notify calls, within the same call, whichever branch was taken.
        onCommitted?.run()
    }

    fun clearItems() {
        val size = items.size
        items.clear()
        // The size is read before clearing; on an empty list this reports a range of zero.
        if (optionEnabled) notifyItemRangeRemoved(0, size) else notifyDataSetChanged()
    }

    /** Adds the item at the end. */
    fun addItem(item: T) {
        val index = items.size
        items.add(item)
        if (optionEnabled) notifyItemInserted(index) else notifyDataSetChanged()
    }

    fun removeItem(item: T) {
        // indexOf uses equals, so the first equal item is the one removed; an item not in the list
        // changes nothing and notifies nothing.
        val index = items.indexOf(item)
        if (index < 0) {
            return
        }
        items.removeAt(index)
        if (optionEnabled) notifyItemRemoved(index) else notifyDataSetChanged()
    }

    /** Binds the item again, handing its changed-part flags to onBindViewHolder as the payload. */
    fun notifyItemUpdated(item: T, flags: Long) {
        val index = items.indexOf(item)
        if (index >= 0) {
            // Unlike the other changes, this always uses an item-level notify whatever the option;
            // the flags arrive as the payload list of the payload bind.
            notifyItemChanged(index, flags)
        }
    }

    /**
     * Final, so subclasses bind through the item-typed overloads; the position indexes this
     * adapter's own list.
     */
    final override fun onBindViewHolder(holder: BaseRecyclerAdapter.ViewHolder, position: Int) {
        onBindViewHolder(holder, position, items[position])
    }

    final override fun onBindViewHolder(
        holder: BaseRecyclerAdapter.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The payloads are copied into a new list before they reach the subclass.
        onBindViewHolder(holder, position, items[position], ArrayList<Any?>(payloads))
    }

    open fun onBindViewHolder(holder: BaseRecyclerAdapter.ViewHolder, position: Int, item: T) {
    }

    open fun onBindViewHolder(
        holder: BaseRecyclerAdapter.ViewHolder,
        position: Int,
        item: T,
        payloads: MutableList<Any?>
    ) {
        // By default the payloads are ignored and the whole item is bound.
        onBindViewHolder(holder, position, item)
    }
}

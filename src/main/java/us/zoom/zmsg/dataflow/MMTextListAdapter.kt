/*
 * Shows one line of text per list item. The base adapter wraps each raw item in a TextBean made by
 * the factory, and the bean caches the text that the supplied function gives for its data. When a
 * row is bound, a bean marked dirty is refreshed first, so the cached text is recomputed before
 * the plain TextView row shows it.
 */
package us.zoom.zmsg.dataflow

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import us.zoom.uicommon.widget.recyclerview.BaseRecyclerAdapter

/** A chat list showing one line of text per item. */
class MMTextListAdapter<Key, Raw : DataItem<Key>>(
    context: Context,
    viewOwner: MMViewOwner,
    private val textOf: (Raw) -> CharSequence
) : MMListAdapter<Key, Raw, MMTextListAdapter.TextBean<Key, Raw>>(context, viewOwner) {

    class TextBean<Key, Raw : DataItem<Key>>(data: Raw, private val textOf: (Raw) -> CharSequence) :
        DataBean<Key, Raw>(data) {
        /**
         * Stays empty until the first refresh, so a bean read before onRefresh shows no text.
         */
        var text: CharSequence = ""
            private set

        override fun onRefresh(data: Raw) {
            text = textOf(data)
        }
    }

    // Called while MMListAdapter is built: textOf is read only when a bean is made.
    override fun createBeanFactory(): BeanFactory<Key, Raw, TextBean<Key, Raw>> =
        object : BeanFactory<Key, Raw, TextBean<Key, Raw>> {
            // Every bean gets the adapter's own textOf, so all rows turn their data into text the
            // same way.
            override fun createBean(data: Raw) = TextBean(data, textOf)

            override fun updateBean(bean: TextBean<Key, Raw>) {
            }
        }

    override fun createTag(): String = "MMTextListAdapter"

    /**
     * Each row is a bare TextView built from the parent's context; bindItem casts itemView back to
     * TextView, so the two must change together.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerAdapter.ViewHolder =
        BaseRecyclerAdapter.ViewHolder(TextView(parent.context))

    // A bean bound for its changed parts alone has not been refreshed yet.
    override fun bindItem(holder: BaseRecyclerAdapter.ViewHolder, position: Int, item: TextBean<Key, Raw>) {
        if (item.isDirty()) {
            item.refresh()
        }
        (holder.itemView as TextView).text = item.text
    }
}

/*
 * Checks the MMListAdapter family feeding a RecyclerView: full refreshes, events held back during
 * a cooldown, removals sent from a worker thread, and data shown through a preprocessed sub map.
 * Msg is the data item, keyed by id, with a dirty mark that onProcessed clears. shown() idles the
 * main looper, then measures and lays out the list at 400×800 so its children match the adapter,
 * and it returns each child's text.
 */
package us.zoom.zmsg

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.zmsg.dataflow.BeanFactory
import us.zoom.zmsg.dataflow.DataItem
import us.zoom.zmsg.dataflow.MMListAdapter
import us.zoom.zmsg.dataflow.MMTextListAdapter
import us.zoom.zmsg.dataflow.MMTextListAdapter.TextBean
import us.zoom.zmsg.dataflow.MMViewOwner

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatListAdapterTest {

    /**
     * A non-zero dirty marks changed data; onProcessed sets it back to 0.
     */
    class Msg(val id: String, val text: String, override var dirty: Long = 0L) : DataItem<String> {
        override fun getKey() = id
        override fun onProcessed() {
            dirty = 0L
        }
    }

    private val context = RuntimeEnvironment.getApplication()

    private fun shown(rv: RecyclerView): List<String> {
        // The looper is idled first so that adapter changes posted to the main thread are applied
        // before layout.
        shadowOf(Looper.getMainLooper()).idle()
        rv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 400, 800)
        return (0 until rv.childCount).map { (rv.getChildAt(it) as TextView).text.toString() }
    }

    private fun recyclerOf(adapter: RecyclerView.Adapter<*>) = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        // With no item animator, changes show up in the very next layout.
        itemAnimator = null
        this.adapter = adapter
    }

    @Test
    fun listShowsItemsAndAppliesEventsHeldDuringCooldownWhenItEnds() {
        val adapter = MMTextListAdapter<String, Msg>(context, MMViewOwner()) { it.text }
        // Events that arrive inside a 100 ms cooldown are held and applied together when it ends.
        adapter.setCooldownCalculator(MMListAdapter.FixedCooldown(100))
        val rv = recyclerOf(adapter)

        adapter.dataListener.onRefresh(listOf(Msg("a", "hello"), Msg("b", "world")))
        assertEquals(listOf("hello", "world"), shown(rv))

        // Inside the cooldown the events wait; an add followed by updates of it stays one add.
        adapter.dataListener.onAdd(Msg("c", "new"))
        adapter.dataListener.onUpdate(Msg("a", "hello again", dirty = 1L), false)
        adapter.dataListener.onUpdate(Msg("c", "newest", dirty = 1L), false)
        assertEquals(listOf("hello", "world"), shown(rv))

        // Advancing the looper clock by 100 ms ends the cooldown. "a" is then updated in place,
        // and "c" is appended once, with its latest text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(listOf("hello again", "world", "newest"), shown(rv))
    }

    @Test
    fun removeFromAWorkerThreadChangesTheListOnTheMainThread() {
        val adapter = MMTextListAdapter<String, Msg>(context, MMViewOwner()) { it.text }
        val rv = recyclerOf(adapter)
        adapter.dataListener.onRefresh(listOf(Msg("a", "one"), Msg("b", "two")))

        // The removal is sent from another thread; right after join the adapter still counts 2
        // items, and the change appears only once the main looper runs.
        val worker = Thread { adapter.dataListener.onRemove(Msg("a", "one")) }
        worker.start()
        worker.join()
        assertEquals(2, adapter.getDataCount())
        assertEquals(listOf("two"), shown(rv))
    }

    /** Shows a second view of the items (the sub map), made by preprocess. */
    class UpperCaseAdapter : MMListAdapter<String, Msg, TextBean<String, Msg>>(
        RuntimeEnvironment.getApplication(), MMViewOwner()
    ) {
        /**
         * Keyed by item key, this map holds the beans built from preprocessed data and is handed
         * out through currentSubBeanMap.
         */
        private val sub = HashMap<String, TextBean<String, Msg>>()
        override fun currentSubBeanMap() = sub
        /**
         * dirty is carried over, so a preprocessed update is still recognised as changed.
         */
        override fun preprocess(origin: Msg) = Msg(origin.id, origin.text.uppercase(), origin.dirty)
        override fun transformOriginList(originList: List<Msg>) = originList.map { preprocess(it) }
        override fun createTag() = "UpperCaseAdapter"
        override fun createBeanFactory() = object : BeanFactory<String, Msg, TextBean<String, Msg>> {
            override fun createBean(data: Msg) = TextBean<String, Msg>(data) { it.text }
            override fun updateBean(bean: TextBean<String, Msg>) {}
        }
        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) =
            us.zoom.uicommon.widget.recyclerview.BaseRecyclerAdapter.ViewHolder(TextView(parent.context))
        override fun bindItem(holder: us.zoom.uicommon.widget.recyclerview.BaseRecyclerAdapter.ViewHolder,
                              position: Int, item: TextBean<String, Msg>) {
            // A dirty bean is refreshed before its text is read, so the view shows the newest
            // data.
            if (item.isDirty()) item.refresh()
            (holder.itemView as TextView).text = item.text
        }
    }

    @Test
    fun anUpdateShownThroughTheSubMapKeepsThePreprocessedData() {
        val adapter = UpperCaseAdapter()
        val rv = recyclerOf(adapter)
        adapter.dataListener.onRefresh(listOf(Msg("a", "one")))
        assertEquals(listOf("ONE"), shown(rv))

        // The update goes through preprocess, so "changed" appears as "CHANGED".
        adapter.dataListener.onUpdate(Msg("a", "changed", dirty = 1L), false)
        assertEquals(listOf("CHANGED"), shown(rv))
    }
}

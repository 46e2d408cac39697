/*
 * Keeps an adapter's list of beans in step with a stream of add, remove, update, refresh and clear
 * events for raw data items, turning each raw item into a bean through a subclass-supplied factory
 * and keeping beans keyed by item key. Events arrive through dataListener and pass through
 * tryBlockDataEvent, which drops them while a blockable view is paused and queues them while a
 * user block (onBlockStart) or a cooldown window is active. Queued events are later compressed
 * into the fewest equivalent events and replayed by flushDelayedUpdates. Bean bookkeeping happens
 * in beanMap and, when a subclass supplies one, in a second map from currentSubBeanMap, which then
 * decides what is shown. Cooldown length comes from a pluggable CooldownCalculator whose level
 * grows while events keep arriving and resets when a window passes quietly.
 */
package us.zoom.zmsg.dataflow

import android.content.Context
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import mathutil.PowerUtil
import us.zoom.proguard.CollectionUtil
import us.zoom.proguard.DataChangeListener
import us.zoom.proguard.ZMLog
import us.zoom.uicommon.widget.recyclerview.BaseListAdapter
import us.zoom.uicommon.widget.recyclerview.BaseRecyclerAdapter

/**
 * Subclasses supply the bean factory and log tag, and may add a sub bean map, preprocessing, a
 * filter and head beans; dataListener is the entry point for data events.
 */
abstract class MMListAdapter<Key, Raw : DataItem<Key>, Bean : DataBean<Key, Raw>>(
    context: Context,
    val viewOwner: MMViewOwner
) : BaseListAdapter<Bean>(context) {
    /**
     * When set, only beans whose raw data it accepts stay in the display list built by
     * switchSubList, and an empty result shows the filter head bean instead.
     */
    open var filter: Filter<Raw>? = null
    /**
     * Main bean store for every known item, kept up to date even when a sub bean map decides what
     * is displayed.
     */
    private val beanMap: HashMap<Key, Bean> = HashMap<Key, Bean>()
    /**
     * Null means no cooldown: enterCooldown returns early, so events are queued only during
     * blocks.
     */
    private var cooldownCalculator: CooldownCalculator? = null

    /**
     * Each callback first asks tryBlockDataEvent whether to drop or queue the event and only
     * otherwise applies it at once. The update callback's delay flag travels as the DataEvent
     * flag, so a replay keeps it.
     */
    val dataListener: DataChangeListener<Key, Raw> = object : DataChangeListener<Key, Raw> {
        override fun onAdd(value: Raw) {
            if (tryBlockDataEvent(TYPE_ADD, value)) {
                return
            }
            this@MMListAdapter.onItemAdded(value)
        }

        override fun onRemove(value: Raw) {
            if (tryBlockDataEvent(TYPE_REMOVE, value)) {
                return
            }
            this@MMListAdapter.onItemRemoved(value)
        }

        override fun onRefresh(dataList: List<Raw>) {
            if (tryBlockDataEvent(TYPE_REFRESH, dataList)) {
                return
            }
            this@MMListAdapter.switchSubList(dataList)
        }

        override fun onUpdate(value: Raw, delay: Boolean) {
            if (tryBlockDataEvent(TYPE_UPDATE, value, delay)) {
                return
            }
            this@MMListAdapter.onItemUpdated(value, delay)
        }

        override fun onClear() {
            if (tryBlockDataEvent(TYPE_CLEAR, null)) {
                return
            }
            this@MMListAdapter.onClear()
        }
    }

    /**
     * Set by onViewPaused and cleared by onViewResumed; it only drops events when
     * dataEventBlockable is true.
     */
    private var isPaused = false
    /**
     * Running total of events dropped or discarded while paused; it feeds log messages only.
     */
    private var blockedUpdateCount = 0
    /**
     * True between onBlockStart and onBlockEnd; onViewPaused also clears it.
     */
    private val inBlock = AtomicBoolean(false)
    private val inCooldown = AtomicBoolean(false)
    /**
     * Records that an event arrived during the current window, which makes onCooldownEnd open
     * another, longer window instead of resetting the level.
     */
    private val pendingDuringCooldown = AtomicBoolean(false)
    /**
     * Events queued during a block or cooldown, in arrival order; compressUpdates reads them and
     * flushDelayedUpdates recycles and clears them.
     */
    private val delayedUpdates: MutableList<DataEvent> = ArrayList<DataEvent>()
    private val blockEndRunnable = Runnable { this.onBlockEnd() }
    private val cooldownEndRunnable = Runnable { this.onCooldownEnd() }
    /**
     * These three are computed while the base class is being constructed, so overrides of
     * canBlockDataEvent, createBeanFactory and createTag run before the subclass's own properties
     * are initialized and must not depend on them.
     */
    private val dataEventBlockable = this.canBlockDataEvent()
    private val beanFactory: BeanFactory<Key, Raw, Bean> = this.createBeanFactory()
    private val tag: String = this.createTag() + "@" + this.hashCode()

    init {
        this.setOptionEnabled(true)
    }

    protected open fun currentSubBeanMap(): MutableMap<Key, Bean>? {
        return null
    }

    /**
     * Looks in the sub bean map first and falls back to beanMap, so a key held in both resolves to
     * the sub-map bean.
     */
    protected fun findBean(key: Key): Bean? {
        val curBeanMap: MutableMap<Key, Bean>? = this.currentSubBeanMap()
        if (curBeanMap != null) {
            val subBean = curBeanMap[key]
            if (subBean != null) {
                return subBean
            }
        }

        return beanMap[key]
    }

    protected abstract fun createBeanFactory(): BeanFactory<Key, Raw, Bean>

    protected abstract fun createTag(): String

    /**
     * When true, events arriving while the view is paused are dropped rather than queued.
     */
    protected open fun canBlockDataEvent(): Boolean {
        return false
    }

    fun setCooldownCalculator(calculator: CooldownCalculator) {
        cooldownCalculator = calculator
    }

    /**
     * Pausing ends any block at once; for blockable adapters the queued events are discarded and
     * added to blockedUpdateCount, so they are never replayed.
     */
    fun onViewPaused() {
        isPaused = true
        inBlock.set(false)
        if (dataEventBlockable) {
            blockedUpdateCount += delayedUpdates.size
            ZMLog.log(this.tag, "onViewPaused, clear " + this.blockedUpdateCount + " pending updates")
            delayedUpdates.clear()
        }
    }

    /**
     * Resuming resets the cooldown level so the next window starts short; events dropped while
     * paused are not recovered here.
     */
    open fun onViewResumed() {
        isPaused = false
        ZMLog.log(this.tag, "onViewResumed, " + this.blockedUpdateCount + " updates blocked when view in background")
        if (this.cooldownCalculator != null) {
            this.cooldownCalculator!!.reset()
        }
    }

    /**
     * Rebuilds the display from the data currently held by beanMap's beans, running it through
     * switchSubList so transformOriginList, the sub bean map and the filter are applied again.
     */
    protected fun refreshAllBeans() {
        val dataList: MutableList<Raw> = ArrayList<Raw>()
        for (bean in this.beanMap.values) {
            dataList.add(bean.data)
        }

        this.switchSubList(dataList)
    }

    /**
     * Returns true when the caller must not apply the event. A paused blockable adapter drops it;
     * otherwise an event that finds no cooldown running opens one and, unless a block is active,
     * is applied at once, while events landing inside a cooldown or block are queued. Example with
     * a calculator set: A arrives idle and is applied as a window opens; B arrives during it, sets
     * pendingDuringCooldown and waits in delayedUpdates until onCooldownEnd.
     */
    private fun tryBlockDataEvent(type: Int, data: Any?, flag: Boolean = false): Boolean {
        if (dataEventBlockable && isPaused) {
            blockedUpdateCount++
            return true
        }
        // Both flags are read before enterCooldown, so the event that starts a window is not
        // itself queued.
        val inCooldown: Boolean = this.inCooldown.get()
        val inBlock: Boolean = this.inBlock.get()
        if (DEBUG) {
            ZMLog.log(
                tag,
                "[DataEvent] Incoming: [" + levelName(type) + "], inCooldown: " + inCooldown + ", inBlock: " + inBlock
            )
        }
        if (inCooldown) {
            pendingDuringCooldown.set(true)
        } else {
            enterCooldown()
        }
        if (inCooldown || inBlock) {
            // 进入缓存
            delayedUpdates.add(DataEvent.obtain(type, data, flag))
            return true
        }
        return false
    }

    /**
     * Full bind: the bean is refreshed before bindItem sees it.
     */
    override fun onBindViewHolder(
        holder: BaseRecyclerAdapter.ViewHolder,
        position: Int,
        item: Bean
    ) {
        item.refresh()
        this.bindItem(holder, position, item)
    }

    /**
     * Hook for subclasses to fill the view holder; empty by default.
     */
    protected open fun bindItem(
        holder: BaseRecyclerAdapter.ViewHolder,
        position: Int,
        item: Bean
    ) {
    }

    /**
     * The first payload is read as a Long of dirty flags: no payload or zero gives a full bind
     * with refresh, any other value binds without refreshing the bean.
     */
    override fun onBindViewHolder(
        holder: BaseRecyclerAdapter.ViewHolder,
        position: Int,
        item: Bean,
        payloads: MutableList<Any?>
    ) {
        if (payloads.isEmpty()) {
            this.onBindViewHolder(holder, position, item)
        } else {
            val dirty = payloads[0] as Long
            if (dirty == 0L) {
                this.onBindViewHolder(holder, position, item)
            } else {
                this.bindItem(holder, position, item)
            }
        }
    }

    /**
     * Maps a raw item to what the sub bean map should hold; returning null keeps it out of that
     * map, and on update removes an existing sub bean for the item's key.
     */
    protected open fun preprocess(origin: Raw): Raw? {
        return origin
    }

    /**
     * Turns a full refresh list into the list used for the sub bean map.
     */
    protected open fun transformOriginList(originList: List<Raw>): List<Raw> {
        return originList
    }

    /**
     * Applies a full list: beanMap is reconciled with dataList, and when a sub bean map exists it
     * is reconciled with the transformed list and its beans become the display list instead. The
     * filter then narrows that list; a non-empty result replaces the adapter items, an empty one
     * clears them in the view. Example: with a filter that rejects everything, the display is just
     * the filter head bean if createFilterHeadBean returns one.
     */
    private fun switchSubList(dataList: List<Raw>) {
        var displayList: List<Bean>? = null
        withRawList(dataList) {
            displayList = handleOriBeans(beanMap, dataList)
            currentSubBeanMap()?.run {
                val subDataList = transformOriginList(dataList)
                withRawList(subDataList) {
                    displayList = handleOriBeans(this, subDataList)
                }
            }
        }
        val filter: Filter<Raw>? = this.filter
        if (filter != null) {
            // A null display list (empty input) is filtered as an empty list, so a filter still
            // gets its head bean.
            val subList = CollectionUtil.filter(displayList ?: ArrayList<Bean>()) { bean ->
                bean != null && filter.accept(bean.data)
            }

            if (subList.isEmpty()) {
                val head: Bean? = createFilterHeadBean(filter)
                if (head != null) {
                    head.refresh()
                    subList.add(head)
                }
            }
            displayList = subList
        }

        val finalList = displayList
        if (finalList != null && !finalList.isEmpty()) {
            setItems(finalList, null)
            return
        }
        viewOwner.runInView(Runnable { this.clearItems() })
    }

    protected open fun createHeadBean(): Bean? {
        return null
    }

    protected open fun createFilterHeadBean(filter: Filter<Raw>): Bean? {
        return null
    }

    /**
     * Reduces the events after the snapshot index to one event per key, storing each event's
     * position in index. ADD or REMOVE replace whatever the key had; an UPDATE on a key already
     * seen copies its data and index onto the earlier event, which keeps its own type and flag, so
     * ADD then UPDATE stays an ADD with the newest data and an UPDATE after REMOVE is ignored.
     * Example: UPDATE a1 at 0, ADD b at 1, UPDATE a2 at 2 gives a as the first event with data a2
     * and index 2, b as ADD at 1.
     */
    private fun collectLatestUpdates(
        events: MutableList<DataEvent>,
        snapshotIdx: Int
    ): MutableMap<Key, DataEvent> {
        val map: MutableMap<Key, DataEvent> = HashMap<Key, DataEvent>()
        // Nothing follows the snapshot, so there is nothing to merge.
        if (snapshotIdx == events.size - 1) {
            return map
        }
        for (i in snapshotIdx + 1..<events.size) {
            val next = events[i]
            next.index = i
            val type = next.type
            // The snapshot is the last refresh or clear, so every later event must be an add,
            // remove or update.
            if (type == TYPE_REFRESH || type == TYPE_CLEAR) {
                throw IllegalStateException("Refresh or clear event should not be handled here")
            }
            if (type == TYPE_ADD || type == TYPE_REMOVE) {
                val data = next.data as? DataItem<Key>
                if (data != null) {
                    map.put(data.getKey(), next)
                }
            } else if (type == TYPE_UPDATE) {
                val data = next.data as? DataItem<Key>
                if (data != null) {
                    val existingEvent = map.get(data.getKey())
                    if (existingEvent != null) {
                        if (existingEvent.type == TYPE_REMOVE) {
                            continue
                        }
                        existingEvent.index = i // 使用当前索引作为排序依据
                        existingEvent.data = data
                    } else {
                        map.put(data.getKey(), next)
                    }
                }
            }
        }
        return map
    }

    /**
     * Folds the per-key updates into the snapshot, leaving a single REFRESH event whose list is
     * edited in place. Example: snapshot REFRESH [a, b, c] with updates a to UPDATE a', c to
     * REMOVE and d to ADD yields [a', b, d]; events before the snapshot were never collected.
     */
    private fun mergeWithSnapshot(
        snapshot: DataEvent,
        updates: MutableMap<Key, DataEvent>
    ): List<DataEvent> {
        // With no later updates the snapshot is returned unchanged, which may still be a CLEAR.
        if (updates.isEmpty()) {
            return listOf(snapshot)
        }
        val snapshotRaws = HashMap<Key, Raw>()
        val raws: MutableList<Raw>
        if (snapshot.type == TYPE_REFRESH) {
            raws = snapshot.data as MutableList<Raw>
            for (raw in raws) {
                snapshotRaws.put(raw.getKey(), raw)
            }
        } else {
            raws = ArrayList<Raw>()
            // A CLEAR snapshot becomes a REFRESH of an empty list, so only later ADDs survive it.
            snapshot.type = TYPE_REFRESH
            snapshot.data = raws
        }

        for ((k, event) in updates) {
            // For keys unknown to the snapshot only an ADD is kept, appended at the end; updates
            // or removes for them are dropped.
            if (!snapshotRaws.containsKey(k)) {
                if (event.type == TYPE_ADD) {
                    raws.add(event.data as Raw)
                }
                continue
            }

            if (event.type == TYPE_REMOVE) {
                raws.remove(snapshotRaws.get(k))
                continue
            }

            val oldRaw = snapshotRaws.get(k)

            // The same object is already in the list, so there is nothing to replace.
            if (oldRaw === event.data) {
                continue
            }

            // Replacing at the old position keeps the snapshot's ordering.
            val idx = raws.indexOf(oldRaw)
            if (idx >= 0) {
                raws.set(idx, event.data as Raw)
            }
        }
        return listOf(snapshot)
    }

    /**
     * Reconciles one bean map with a full list and returns its beans in list order. Keys missing
     * from the list leave the map, unknown keys get a new bean from the factory (skipped if it
     * returns null), and known keys get the new data when the object differs and are passed to
     * updateBean. A null or empty list empties the map and returns null, which switchSubList
     * treats as nothing to show.
     */
    private fun handleOriBeans(
        beanMap: MutableMap<Key, Bean>,
        dataList: List<Raw>?
    ): MutableList<Bean>? {
        if (dataList != null && !dataList.isEmpty()) {
            val newKeys: HashSet<Key> = HashSet<Key>()
            for (item in dataList) {
                newKeys.add(item.getKey())
            }

            // Size before removals, reported to onDataSetChanged for logging.
            val beanMapSize = beanMap.size

            val it = beanMap.entries.iterator()
            var beanRemoved = 0
            while (it.hasNext()) {
                val key: Key = it.next().key
                if (!newKeys.contains(key)) {
                    it.remove()
                    beanRemoved++
                }
            }
            var beanAdded = 0
            var beanChanged = 0
            var beanNew = 0
            val result = ArrayList<Bean>()
            var i = 0
            val size = dataList.size
            while (i < size) {
                val item = dataList[i]
                val bean = beanMap.get(item.getKey())
                if (bean == null) {
                    val newBean = beanFactory.createBean(item)
                    if (newBean != null) {
                        ++beanAdded
                        beanMap[item.getKey()] = newBean
                        result.add(newBean)
                    }
                } else {
                    // Identity check: only a different object counts as new data, but updateBean
                    // runs either way.
                    if (bean.data !== item) {
                        ++beanNew
                        bean.updateData(item)
                    }
                    beanFactory.updateBean(bean)
                    result.add(bean)
                    if (bean.isDirty()) {
                        ++beanChanged
                    }
                }
                ++i
            }

            this.onDataSetChanged(
                beanMapSize,
                result.size,
                beanAdded,
                beanRemoved,
                beanChanged,
                beanNew,
                beanMap.hashCode()
            )
            return result
        } else {
            beanMap.clear()
            return null
        }
    }

    /**
     * Logs counts only when DEBUG is on and has no other effect.
     */
    private fun onDataSetChanged(
        beforeSize: Int,
        afterSize: Int,
        beanAdded: Int,
        beanRemoved: Int,
        beanChanged: Int,
        newBeans: Int,
        mapHash: Int
    ) {
        if (DEBUG) {
            ZMLog.log(
                this.tag,
                "[DataProcess] onDataSetChanged@" + mapHash + ":(" + beforeSize + '-' + afterSize + ") " + "added: " + beanAdded + ", updated: " + beanChanged + "(new#" + newBeans + "), removed: " + beanRemoved
            )
        }
    }

    /**
     * Replays queued events unless a cooldown is still running, in which case onCooldownEnd
     * replays them.
     */
    private fun onBlockEnd() {
        if (DEBUG) {
            ZMLog.log(tag, "[UserEvent] onBlockEnd")
        }
        inBlock.set(false)
        flushDelayedUpdates()
    }

    /**
     * Creates a bean in beanMap and, with a sub bean map, one for the preprocessed item there; the
     * sub-map bean is the one shown, and a null preprocess result or an already known key leaves
     * nothing to add to the view.
     */
    private fun onItemAdded(value: Raw?) {
        if (value == null) {
            return
        }
        if (DEBUG) {
            ZMLog.log(tag, "[DataProcess] onItemAdded size: " + value.getKey())
        }
        var bean: Bean? = null
        withRaw(value) {
            bean = createBeanIfAbsent(beanMap, value)
            currentSubBeanMap()?.run {
                val subData = preprocess(value)
                withRaw(subData) {
                    bean = if (subData != null) createBeanIfAbsent(this, subData) else null
                }
            }
        }
        val finalBean = bean
        if (finalBean != null) {
            viewOwner.runInView(Runnable { this.onBeanAdded(finalBean) })
        }
    }

    // An already known key is handled as an update and yields no new bean.
    private fun createBeanIfAbsent(map: MutableMap<Key, Bean>, data: Raw): Bean? {
        val key = data.getKey()
        if (map.containsKey(key)) {
            // The update path runs with delay set, so a changed sort version repositions the bean.
            onItemUpdated(data, true)
            return null
        }
        val bean = beanFactory.createBean(data)
        // A null bean from the factory leaves the map unchanged.
        if (bean != null) {
            map[key] = bean
        }
        return bean
    }

    /**
     * Updates the item's bean in beanMap and then reconciles the sub bean map: a known sub key is
     * updated, a new one is added, and a null preprocess result removes and releases the sub bean.
     * The last result decides the view action, whether add, remove or in-place change; an event
     * without a bean, such as an update for a key beanMap lacks, reaches no view.
     */
    private fun onItemUpdated(value: Raw?, delay: Boolean) {
        if (value == null) {
            return
        }
        if (DEBUG) {
            ZMLog.log(
                tag,
                "[DataProcess] onItemUpdated: " + value.getKey() + ", dirty: " + value.dirty
            )
        }

        var event: PendingEvent? = null
        withRaw(value) {
            event = createPendingUpdate(beanMap, value)
            currentSubBeanMap()?.run {
                val subData = preprocess(value)
                withRaw(subData) {
                    if (subData != null) {
                        if (this.containsKey(subData.getKey())) {
                            event = createPendingUpdate(this, subData)
                        } else {
                            event = PendingEvent(TYPE_ADD, createBeanIfAbsent(this, subData))
                        }
                    } else {
                        val removed = this.remove(value.getKey())
                        removed?.release()
                        event = PendingEvent(TYPE_REMOVE, removed)
                    }
                }
            }
        }
        val finalEvent = event ?: return
        val bean = finalEvent.bean ?: return
        val type: Int = finalEvent.type
        if (type == TYPE_ADD) {
            viewOwner.runInView(Runnable { this.onBeanAdded(bean) })
        } else if (type == TYPE_REMOVE) {
            viewOwner.runInView(Runnable { this.onBeanRemoved(bean) })
        } else if (type == TYPE_UPDATE) {
            val sortVersion: Long = bean.sortVersion
            // The pending event holds the sort version read before the update. A changed
            // version, with delay set, means the bean has to be repositioned.
            val shouldAnimate = delay && finalEvent.oldSortVersion != sortVersion
            // Example: an old version of 4, a current one of 5 and delay true give shouldAnimate
            // true; with delay false the bean is only notified if dirty.
            viewOwner.runInView(Runnable { this.onBeanChangedInView(bean, shouldAnimate) })
        }
    }

    /**
     * Reads the bean's sort version before updateData and updateBean so the caller can tell
     * whether sorting changed; an absent key yields an event with a null bean and version 0.
     */
    private fun createPendingUpdate(curBeanMap: MutableMap<Key, Bean>, value: Raw): PendingEvent {
        val oldSortVersion: Long
        val origin = curBeanMap.get(value.getKey())
        if (origin != null) {
            oldSortVersion = origin.sortVersion
            if (origin.data !== value) {
                origin.updateData(value)
            }
            beanFactory.updateBean(origin)
        } else {
            oldSortVersion = 0
        }
        return PendingEvent(TYPE_UPDATE, origin, oldSortVersion)
    }

    /**
     * Closes the window and replays queued events unless a block is active. If events arrived
     * during the window, a new one opens at the next level; otherwise the level is reset, so a
     * quiet period returns to the shortest window.
     */
    private fun onCooldownEnd() {
        if (DEBUG) {
            ZMLog.log(this.tag, "[DataEvent] onCooldownEnd")
        }
        inCooldown.set(false)
        flushDelayedUpdates()
        if (pendingDuringCooldown.getAndSet(false)) {
            enterCooldown()
        } else {
            exitCooldown()
        }
    }

    /**
     * Replays queued events only when neither a block nor a cooldown is active. The compressed
     * events go to the internal handlers directly, bypassing tryBlockDataEvent, so they are never
     * queued again.
     */
    private fun flushDelayedUpdates() {
        if (inCooldown.get() || inBlock.get()) {
            return
        }
        val size = delayedUpdates.size
        if (size == 0) {
            return
        }
        val compressedUpdates = compressUpdates(delayedUpdates)
        if (DEBUG) {
            ZMLog.log(
                this.tag,
                "[DataEvent] processDelayedUpdates, compress " + size + " updates to " + compressedUpdates
            )
        }
        for (event in compressedUpdates) {
            val type: Int = event.type
            if (type == TYPE_REFRESH) {
                this.switchSubList(event.data as List<Raw>)
                continue
            }
            if (type == TYPE_CLEAR) {
                this.onClear()
                continue
            }
            val raw = event.data as? DataItem<Key> as Raw?
            if (type == TYPE_ADD) {
                onItemAdded(raw)
                continue
            }
            if (type == TYPE_REMOVE) {
                onItemRemoved(raw)
                continue
            }
            if (type == TYPE_UPDATE) {
                onItemUpdated(raw, event.flag)
            }
        }
        // The compressed events are objects taken from delayedUpdates, so recycling waits until
        // all of them are handled; every queued event then returns to the pool.
        for (event in delayedUpdates) {
            event.recycle()
        }
        delayedUpdates.clear()
    }

    /**
     * Collapses the queue into equivalent events: the last REFRESH or CLEAR acts as a snapshot
     * that absorbs everything after it and discards everything before it; without one, the latest
     * event per key is kept.
     */
    private fun compressUpdates(events: MutableList<DataEvent>): List<DataEvent> {
        if (events.isEmpty()) {
            return events
        }
        val sortedEvents: MutableList<DataEvent> = ArrayList<DataEvent>(events)
        var snapshotIdx = -1
        run {
            // Scanning from the end finds the latest REFRESH or CLEAR.
            var i: Int = sortedEvents.size - 1
            while (i >= 0) {
                val event: DataEvent = sortedEvents.get(i)
                val type: Int = event.type
                if (type == TYPE_REFRESH || type == TYPE_CLEAR) {
                    snapshotIdx = i
                    break
                }
                i--
            }
        }
        // 提取最新的更新操作
        val latestUpdates: MutableMap<Key, DataEvent> = collectLatestUpdates(sortedEvents, snapshotIdx)
        // 如果有刷新、清空事件，并将它作为初始状态
        if (snapshotIdx >= 0) {
            val snapshot: DataEvent = sortedEvents[snapshotIdx]
            return mergeWithSnapshot(snapshot, latestUpdates)
        }

        val result: MutableList<DataEvent> = ArrayList<DataEvent>(latestUpdates.values)

        // Sorting by index restores the arrival order of each key's last event, e.g. indexes 2 and
        // 1 come out as 1 then 2.
        Collections.sort<DataEvent>(result) { e1: DataEvent, e2: DataEvent ->
            e1.index - e2.index
        }

        return result
    }

    /**
     * Removes and releases the item's bean in beanMap and in the sub bean map. When a sub map
     * exists its result alone decides what leaves the view, so a key absent from it removes
     * nothing from the view even if beanMap held a bean.
     */
    private fun onItemRemoved(data: Raw?) {
        if (data == null) {
            return
        }
        if (DEBUG) {
            ZMLog.log(tag, "[DataProcess] onItemRemoved: " + data.getKey())
        }
        var removedBean: Bean? = null
        var bean: Bean? = this.beanMap.remove(data.getKey())
        if (bean != null) {
            bean.release()
            removedBean = bean
        }

        val curBeanMap: MutableMap<Key, Bean>? = this.currentSubBeanMap()
        if (curBeanMap != null) {
            bean = curBeanMap.remove(data.getKey())
            if (bean != null) {
                bean.release()
            }
            removedBean = bean
        }
        val finalRemoved = removedBean
        if (finalRemoved != null) {
            viewOwner.runInView(Runnable { this.onBeanRemoved(finalRemoved) })
        }
    }

    /**
     * Empties both maps and, on the view side, the list.
     */
    private fun onClear() {
        if (DEBUG) {
            ZMLog.log(tag, "[DataProcess] onClear")
        }
        beanMap.clear()
        val curBeanMap = currentSubBeanMap()
        curBeanMap?.clear()

        viewOwner.runInView(Runnable { this.clearItems() })
    }

    /**
     * Any head bean from createHeadBean is removed before the real bean is added.
     */
    private fun onBeanAdded(bean: Bean) {
        val head = this.createHeadBean()
        if (head != null) {
            removeItem(head)
        }

        addItem(bean)
    }

    /**
     * Non-positive delays are ignored; otherwise events are queued until blockEndRunnable runs
     * after delay, scheduled with runDelayed.
     */
    fun onBlockStart(delay: Long) {
        if (delay <= 0) {
            return
        }
        if (DEBUG) {
            ZMLog.log(this.tag, "[UserEvent] onBlockStart: $delay")
        }
        inBlock.set(true)
        viewOwner.runDelayed(blockEndRunnable, delay)
    }

    protected fun isInBlock(): Boolean {
        return inBlock.get()
    }

    /**
     * Raising the level before reading the duration means the first window already uses level 1
     * when every increase counts; for BackoffCooldown a level still at 0 gives a zero-length
     * window.
     */
    private fun enterCooldown() {
        val calculator: CooldownCalculator? = cooldownCalculator
        if (calculator == null) {
            return
        }
        inCooldown.set(true)
        calculator.increase()
        if (DEBUG) {
            ZMLog.log(this.tag, "[DataEvent] enterCooldown, level: " + calculator.currentLevel())
        }
        viewOwner.runInViewDelayed(cooldownEndRunnable, calculator.cooldownDuration())
    }

    private fun exitCooldown() {
        if (DEBUG) {
            ZMLog.log(this.tag, "[DataEvent] exitCooldown")
        }
        if (cooldownCalculator != null) {
            cooldownCalculator!!.reset()
        }
    }

    /**
     * An emptied list gets the filter head bean, matching what switchSubList shows for an empty
     * filtered result.
     */
    private fun onBeanRemoved(removedBean: Bean) {
        removeItem(removedBean)
        val filter = this.filter
        if (this.getDataCount() <= 0 && filter != null) {
            val head = createFilterHeadBean(filter)
            if (head != null) {
                addItem(head)
            }
        }
    }

    /**
     * A sort change refreshes the bean and re-adds it so addItem places it anew; otherwise only a
     * dirty bean is notified, with its dirty flags, and a clean one is left as is.
     */
    private fun onBeanChangedInView(bean: Bean, sortChanged: Boolean) {
        if (DEBUG) {
            ZMLog.log(
                tag, "[ViewUpdate] Update view bean " + bean.hashCode() + " dirty: " + java.lang.Long.toHexString(
                    bean.dirtyFlags
                ) + ", sort changed: " + sortChanged
            )
        }
        if (sortChanged) {
            bean.refresh()
            removeItem(bean)
            addItem(bean)
        } else if (bean.isDirty()) {
            this.notifyItemUpdated(bean, bean.dirtyFlags)
        }
    }

    // Runs the block, then marks every raw item of the list as processed.
    private fun withRawList(dataList: List<Raw>?, block: () -> Unit) {
        block()
        if (dataList != null) {
            for (raw in dataList) {
                raw.onProcessed()
            }
        }
    }

    // Runs the block, then marks the raw item as processed.
    private fun withRaw(data: Raw?, block: () -> Unit) {
        block()
        data?.onProcessed()
    }

    /**
     * Queue entry for a deferred data event. Instances come from a free list shared by all
     * adapters through the companion object: obtain takes the head or allocates, and recycle
     * clears the fields and pushes the event back while fewer than 50 are held. index orders
     * events in compressUpdates and next links the free list.
     */
    private class DataEvent private constructor(var type: Int, var data: Any?, var flag: Boolean) {
        var index: Int = 0
        var next: DataEvent? = null

        fun recycle() {
            this.type = 0
            this.data = null
            this.flag = false
            if (poolSize < MAX_POOL) {
                this.next = pool
                pool = this
                poolSize++
            }
        }

        override fun toString(): String {
            return "DataEvent{type=" + type + '}'
        }

        companion object {
            private var pool: DataEvent? = null
            private const val MAX_POOL: Int = 50
            private var poolSize = 0


            fun obtain(type: Int, data: Any?, flag: Boolean): DataEvent {
                if (pool != null) {
                    val event = pool
                    pool = event!!.next
                    event.next = null
                    event.type = type
                    event.data = data
                    event.flag = flag
                    poolSize--
                    return event
                } else {
                    return DataEvent(type, data, flag)
                }
            }
        }
    }

    /**
     * Outcome of applying an update: the view action, the affected bean (null when none) and the
     * sort version read before the update.
     */
    private inner class PendingEvent(val type: Int, val bean: Bean?, val oldSortVersion: Long = 0L)

    /**
     * accept decides which beans stay in the display list when switchSubList runs.
     */
    interface Filter<T> {
        fun accept(item: T): Boolean

        val label: String?
        val priority: Int
        val limit: Int
        val isEnabled: Boolean
    }

    /**
     * Holds a level counter that enterCooldown raises and exitCooldown or onViewResumed resets;
     * calculateCooldown turns the current level into a window length.
     */
    abstract class CooldownCalculator {
        private var level = 0

        /**
         * The current level of the cooldown.
         *
         * @return the current level
         */
        fun currentLevel(): Int {
            return this.level
        }

        /**
         * Increases the level of the cooldown.
         */
        open fun increase() {
            level++
        }

        /**
         * Resets the level of the cooldown to zero.
         */
        fun reset() {
            this.level = 0
        }

        /**
         * Calculates the cooldown duration for a given level.
         *
         * @param level the level to calculate the cooldown for
         * @return the cooldown duration
         */
        protected abstract fun calculateCooldown(level: Int): Long

        /**
         * Gets the cooldown duration of the current level.
         *
         * @return the cooldown duration
         */
        fun cooldownDuration(): Long {
            return calculateCooldown(level)
        }
    }

    /**
     * Every window lasts the same duration, whatever the level.
     */
    class FixedCooldown(private val duration: Long) : CooldownCalculator() {
        protected override fun calculateCooldown(level: Int): Long {
            return duration
        }
    }

    /**
     * With the defaults, levels above 3 add 2000 per level beyond the threshold value and never
     * exceed 8000. A positive maxCount makes only every maxCount-th increase raise the level.
     */
    class BackoffCooldown @JvmOverloads constructor(
        private val baseDelay: Long = BASE_DELAY,
        private val maxDelay: Long = MAX_DELAY,
        private val stepDelay: Long = STEP_DELAY,
        private val threshold: Int = THRESHOLD,
        private val maxCount: Int = 0
    ) : CooldownCalculator() {
        private var count = 0

        /**
         * **指数退避**
         * - **初期（level ≤ threshold）**：间隔时间快速增加。
         * - **后期（level > threshold）**：间隔时间以固定步长增长，直到达到最大值。
         */
        protected override fun calculateCooldown(level: Int): Long {
            if (level <= 0) {
                return 0L
            }
            if (level <= this.threshold) {
                return this.baseDelay * PowerUtil.pow(2, level) // 初期：指数增长
            } else {
                val quarterMaxDelay = this.baseDelay * PowerUtil.pow(2, this.threshold)
                return min(
                    this.maxDelay.toDouble(),
                    (quarterMaxDelay + this.stepDelay * (level - this.threshold)).toDouble() // 后期：线性增长
                ).toLong()
            }
        }

        /**
         * Example with maxCount 3: the first two calls only advance count, the third raises the
         * level and resets count to 0; with maxCount 0 or less each call raises it.
         */
        override fun increase() {
            if (maxCount <= 0 || ++count >= maxCount) {
                count = 0
                super.increase()
            }
        }

        companion object {
            private const val BASE_DELAY: Long = 500L
            private const val MAX_DELAY: Long = 8000L
            private const val STEP_DELAY: Long = 2000L
            private const val THRESHOLD: Int = 3
        }
    }

    /**
     * DEBUG is false, so every log block guarded by it is skipped. The TYPE values tag DataEvent
     * and PendingEvent kinds.
     */
    companion object {
        private const val DEBUG = false
        private const val TYPE_REFRESH = 1
        private const val TYPE_CLEAR = 2
        private const val TYPE_ADD = 3
        private const val TYPE_REMOVE = 4
        private const val TYPE_UPDATE = 5

        /**
         * Log label for an event type; unmatched values give Unknown.
         */
        private fun levelName(level: Int): String {
            if (level == TYPE_REFRESH) {
                return "Refresh"
            }
            if (level == TYPE_CLEAR) {
                return "Clear"
            }
            if (level == TYPE_ADD) {
                return "Add"
            }
            if (level == TYPE_REMOVE) {
                return "Remove"
            }
            if (level == TYPE_UPDATE) {
                return "Update"
            }
            return "Unknown"
        }
    }
}

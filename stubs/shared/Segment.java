/*
 * Only counts cleaned slots, while the coroutine library's segment also unlinks itself from its
 * list once removed; prev is ignored here.
 */
package shared;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.coroutines.CoroutineContext;

/**
 * Stands in for the coroutine library's list segment: one node of a list of fixed-size slot
 * arrays. It counts its cleaned slots and counts as removed once every slot is cleaned and no
 * pointer refers to it.
 */
public abstract class Segment {
    public final long id;
    private final int pointers;
    private final AtomicInteger cleaned = new AtomicInteger();

    protected Segment(long id, Segment prev, int pointers) {
        this.id = id;
        this.pointers = pointers;
    }

    public abstract int getSlotCount();

    public abstract void onCancellation(int index, Throwable cause, CoroutineContext context);

    public void onSlotCleaned() {
        cleaned.incrementAndGet();
    }

    public boolean isRemoved() {
        return pointers == 0 && cleaned.get() == getSlotCount();
    }
}

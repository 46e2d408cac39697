/*
 * Holds a fixed-size array of atomically updated slots for a Segment. On cancellation it
 * overwrites a slot with the taken marker and reports the cleaned slot to the base Segment.
 */
package app.sync;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.coroutines.CoroutineContext;
import shared.Segment;

final class SemaphoreSegment extends Segment
{

    private final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers)
    {
        super(id, prev, pointers);
        // Slots start null, and both the array length and getSlotCount() read the same constant,
        // so slot counts and array indexes agree.
        this.slots = new AtomicReferenceArray(SemaphoreConstants.getSegmentSize());
    }

    /** The number of slots in one segment. */
    @Override
    public int getSlotCount()
    {
        return SemaphoreConstants.getSegmentSize();
    }

    /**
     * Marks the slot at [index] and notifies the segment that it was cleaned.
     */
    @Override
    public void onCancellation(int index, Throwable cause, CoroutineContext context)
    {
        // The marker is stored before onSlotCleaned() is called, so the base Segment is told only
        // after the slot already holds it.
        getSlots().set(index, SemaphoreConstants.getTakenMarker());
        onSlotCleaned();
    }

    @Override
    public String toString()
    {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + this.hashCode() + "]";
    }

    public final AtomicReferenceArray getSlots()
    {
        return this.slots;
    }
}

package app.sync;

import java.util.concurrent.atomic.AtomicReferenceArray;

import async.ExecutionContext;
import shared.PingMonitor;
import shared.WebinarSdkHelper;

final class SemaphoreSegment extends PingMonitor
{

    private final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers)
    {
        super(id, prev, pointers);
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
    public void onCancellation(int index, Throwable cause, ExecutionContext context)
    {
        WebinarSdkHelper taken = SemaphoreConstants.getTakenMarker();
        getSlots().set(index, taken);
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

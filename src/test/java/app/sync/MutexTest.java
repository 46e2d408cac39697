/*
 * Calls the Mutex from Java, passing continuations by hand, to pin its ownership rules, its
 * default-argument bridges and the cancellation bookkeeping of SemaphoreSegment. Waiter records
 * each resume, so a hand-off of the lock shows up as a Unit result.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import org.junit.Test;

public class MutexTest {
    /** A waiter that records how it was resumed. */
    static final class Waiter implements Continuation<Object> {
        final List<Object> results = new ArrayList<>();

        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
            results.add(result);
        }
    }

    @Test
    public void lockTryLockAndUnlockCheckTheOwner() {
        Mutex mutex = MutexKt.createMutex(false);
        Object owner = new Object();
        Object other = new Object();
        assertTrue(mutex.tryLock(owner));
        assertFalse(mutex.tryLock(other));
        // Locking again with the current owner is an error rather than a plain false, and so is
        // unlocking with another owner.
        assertThrows(IllegalStateException.class, () -> mutex.tryLock(owner));
        assertThrows(IllegalStateException.class, () -> mutex.unlock(other));

        Waiter waiter = new Waiter();
        // lock on a held mutex returns the suspended marker. The owner's unlock then hands the
        // lock straight to the waiter and resumes it with Unit, so other now holds the lock.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), mutex.lock(other, waiter));
        mutex.unlock(owner);
        assertEquals(List.of(Unit.INSTANCE), waiter.results);
        assertThrows(IllegalStateException.class, () -> mutex.unlock(owner));
        mutex.unlock(other);
        // Unlocking the freed mutex throws.
        assertThrows(IllegalStateException.class, () -> mutex.unlock(null));
        // On a free mutex, lock returns Unit at once and never resumes its waiter.
        assertSame(Unit.INSTANCE, mutex.lock(null, new Waiter()));
    }

    @Test
    public void defaultBridgesDropTheOwnerAndTheLockedFlag() {
        // Mask 0 keeps the passed locked flag, true, so the mutex starts held; mask 1 makes it
        // take the default and start free.
        assertFalse(MutexKt.createMutexDefault(true, 0, null).tryLock(null));
        Mutex mutex = MutexKt.createMutexDefault(true, 1, null);
        // With mask 1 the passed owner is dropped and the lock is taken without one, so the
        // matching unlock with mask 1 frees it.
        assertTrue(Mutex.MutexDefaults.tryLock(mutex, "dropped", 1, null));
        Mutex.MutexDefaults.unlock(mutex, "dropped", 1, null);
        assertTrue(mutex.tryLock("owner"));
        // The last argument must be null. A non-null one throws UnsupportedOperationException and
        // leaves the lock held, which the unlock with mask 0 below relies on.
        assertThrows(UnsupportedOperationException.class,
                () -> Mutex.MutexDefaults.unlock(mutex, "owner", 0, this));
        Mutex.MutexDefaults.unlock(mutex, "owner", 0, null);
        assertTrue(mutex.tryLock(null));
    }

    @Test
    public void semaphoreSegmentMarksCancelledPermitSlots() {
        // The slot array follows the shared segment size. Cancelling slot 2 leaves the taken
        // marker there, and the segment counts as removed only once every slot has been cancelled.
        SemaphoreSegment segment = new SemaphoreSegment(7, null, 0);
        assertEquals(SemaphoreConstants.getSegmentSize(), segment.getSlots().length());
        segment.onCancellation(2, new RuntimeException(), null);
        assertSame(SemaphoreConstants.getTakenMarker(), segment.getSlots().get(2));
        assertFalse(segment.isRemoved());
        for (int i = 0; i < segment.getSlotCount(); i++) {
            if (i != 2) {
                segment.onCancellation(i, null, null);
            }
        }
        assertTrue(segment.isRemoved());
        // toString begins with the id passed first to the constructor.
        assertTrue(segment.toString().startsWith("SemaphoreSegment[id=7, "));
    }
}

package app.sync;

import kotlinx.coroutines.internal.Symbol;

/**
 * Stands in for the coroutine library's semaphore constants: the slots in one segment and the
 * marker a cancelled waiter's slot is set to.
 */
final class SemaphoreConstants {
    /**
     * Fixed here; the library reads it from a system property.
     */
    private static final int SEGMENT_SIZE = 16;
    private static final Symbol TAKEN = new Symbol("TAKEN");

    private SemaphoreConstants() {
    }

    static int getSegmentSize() {
        return SEGMENT_SIZE;
    }

    static Symbol getTakenMarker() {
        return TAKEN;
    }
}

package app.sync;

import shared.WebinarSdkHelper;

/**
 * Stands in for the coroutine library's semaphore constants: the slots in one segment and the
 * marker a cancelled waiter's slot is set to.
 */
final class SemaphoreConstants {
    private static final int SEGMENT_SIZE = 16;
    private static final WebinarSdkHelper TAKEN = new WebinarSdkHelper("TAKEN");

    private SemaphoreConstants() {
    }

    static int getSegmentSize() {
        return SEGMENT_SIZE;
    }

    static WebinarSdkHelper getTakenMarker() {
        return TAKEN;
    }
}

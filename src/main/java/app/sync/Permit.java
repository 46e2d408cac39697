package app.sync;

import kotlin.coroutines.Continuation;

/**
 * A counting permit.
 */
public interface Permit {
    /** Acquire a permit. */
    Object acquire(Continuation<Object> continuation);

    /** Release a permit. */
    void release();
}

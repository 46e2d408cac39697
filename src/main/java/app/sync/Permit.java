package app.sync;

import async.Callback;

/**
 * A counting permit.
 */
public interface Permit {
    /** Acquire a permit. */
    Object acquire(Callback callback);

    /** Release a permit. */
    void release();
}

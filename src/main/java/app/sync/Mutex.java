/*
 * Declares a lock whose tryLock, lock and unlock all take an owner, where lock takes a Kotlin
 * Continuation and returns Object. It also holds static bridges that fill in a default owner. Each
 * bridge rejects a non-null thiz, applies bit 0 of the mask, then forwards to the matching Mutex
 * method.
 */
package app.sync;

import kotlin.coroutines.Continuation;

/**
 * [Mutex] is a mutual exclusion primitive.  Mutex has two states: *locked* and *unlocked*.
 */
public interface Mutex
{
    boolean tryLock(Object owner);

    /** Lock the [Mutex]. */
    Object lock(Object owner, Continuation<Object> continuation);

    /** Unlock the [Mutex]. */
    void unlock(Object owner);

    /** Default-argument bridges: bit 0 of the mask replaces the owner with null. */
    public abstract static class MutexDefaults
    {
        public static Object lock(Mutex mutex, Object owner, Continuation<Object> continuation, int mask, Object thiz)
        {
            // A non-null thiz marks a super call, which these bridges refuse before touching the
            // mask or the mutex.
            if (thiz != null)
            {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: lock");
            }
            // Only bit 0 is read: mask 1 or 3 calls mutex.lock(null, continuation), while mask 0
            // or 2 passes the caller's owner through unchanged.
            if ((mask & 1) != 0)
            {
                owner = null;
            }
            return mutex.lock(owner, continuation);
        }

        public static boolean tryLock(Mutex mutex, Object owner, int mask, Object thiz)
        {
            if (thiz != null)
            {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: tryLock");
            }
            if ((mask & 1) != 0)
            {
                owner = null;
            }
            return mutex.tryLock(owner);
        }

        public static void unlock(Mutex mutex, Object owner, int mask, Object thiz)
        {
            if (thiz != null)
            {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unlock");
            }
            if ((mask & 1) != 0)
            {
                owner = null;
            }
            mutex.unlock(owner);
        }
    }
}

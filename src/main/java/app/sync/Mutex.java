package app.sync;

import async.Callback;

/**
 * [Mutex] is a mutual exclusion primitive.  Mutex has two states: *locked* and *unlocked*.
 */
public interface Mutex
{
    boolean tryLock(Object owner);

    /** Lock the [Mutex]. */
    Object lock(Object owner, Callback callback);

    /** Unlock the [Mutex]. */
    void unlock(Object owner);

    /** Default-argument bridges: bit 0 of the mask replaces the owner with null. */
    public abstract static class MutexDefaults
    {
        public static Object lock(Mutex $receiver, Object owner, Callback $completion, int $mask, Object thiz)
        {
            if (thiz != null)
            {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: lock");
            }
            if (($mask & 1) != 0)
            {
                owner = null;
            }
            return $receiver.lock(owner, $completion);
        }

        public static boolean tryLock(Mutex $receiver, Object owner, int $mask, Object thiz)
        {
            if (thiz != null)
            {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: tryLock");
            }
            if (($mask & 1) != 0)
            {
                owner = null;
            }
            return $receiver.tryLock(owner);
        }

        public static void unlock(Mutex $receiver, Object owner, int $mask, Object thiz)
        {
            if (thiz != null)
            {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unlock");
            }
            if (($mask & 1) != 0)
            {
                owner = null;
            }
            $receiver.unlock(owner);
        }
    }
}

package app.sync;

import kotlin.coroutines.Continuation;

/**
 * Stands in for the coroutine library's mutex implementation; hands each call on to
 * kotlinx.coroutines' own Mutex, which checks the owners.
 */
final class MutexImpl implements Mutex {
    private final kotlinx.coroutines.sync.Mutex mutex;

    MutexImpl(boolean locked) {
        mutex = kotlinx.coroutines.sync.MutexKt.Mutex(locked);
    }

    @Override
    public boolean tryLock(Object owner) {
        return mutex.tryLock(owner);
    }

    @Override
    public Object lock(Object owner, Continuation<Object> continuation) {
        return mutex.lock(owner, continuation);
    }

    @Override
    public void unlock(Object owner) {
        mutex.unlock(owner);
    }
}

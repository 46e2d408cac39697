/*
 * Creates Mutex instances backed by MutexImpl, adds a default-argument bridge for the initial
 * state, and exposes the shared NO_OWNER symbol.
 */
package app.sync;

import kotlinx.coroutines.internal.Symbol;

public abstract class MutexKt
{
    private static final Symbol NO_OWNER = new Symbol("NO_OWNER");
    private static final Symbol ALREADY_LOCKED_BY_OWNER = new Symbol("ALREADY_LOCKED_BY_OWNER");
    /**
     * Creates a [Mutex] instance.
     * @param locked initial state of the mutex.
     */
    public static final Mutex createMutex(boolean locked)
    {
        return new MutexImpl(locked);
    }

    public static Mutex createMutexDefault(boolean locked, int mask, Object thiz)
    {
        // Bit 0 of mask replaces locked with false, so createMutexDefault(true, 1, null) yields an
        // unlocked mutex; thiz is ignored.
        if ((mask & 1) != 0)
        {
            locked = false;
        }
        return createMutex(locked);
    }

    public static Symbol getNoOwner()
    {
        return NO_OWNER;
    }

}

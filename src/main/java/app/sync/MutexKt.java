package app.sync;

import shared.WebinarSdkHelper;

public abstract class MutexKt
{
    private static final WebinarSdkHelper NO_OWNER = new WebinarSdkHelper("NO_OWNER");
    private static final WebinarSdkHelper ALREADY_LOCKED_BY_OWNER = new WebinarSdkHelper("ALREADY_LOCKED_BY_OWNER");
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
        if ((mask & 1) != 0)
        {
            locked = false;
        }
        return createMutex(locked);
    }

    public static WebinarSdkHelper getNoOwner()
    {
        return NO_OWNER;
    }

}

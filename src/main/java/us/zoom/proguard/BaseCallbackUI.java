/*
 * Keeps an initialized flag for a callback object: initialize and unInitialize flip it and log
 * under the subclass's tag, and isInitialized reports it.
 */
package us.zoom.proguard;

/**
 * Base of the callback objects the native side calls into: tracks whether the callback has been
 * initialized, under the tag its subclass names.
 */
public abstract class BaseCallbackUI {
    private boolean initialized;

    public abstract String getTag();

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize() {
        initialized = true;
        ZMLog.d(getTag(), "initialize");
    }

    public void unInitialize() {
        initialized = false;
        ZMLog.d(getTag(), "unInitialize");
    }
}

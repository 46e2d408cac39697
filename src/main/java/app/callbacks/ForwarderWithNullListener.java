package app.callbacks;

/**
 * Holds no state; it forwards the listener and the info given to handle.
 */
public final class ForwarderWithNullListener implements util.Listeners.InfoEvent {
    @Override
    public final void handle(Object obj, util.EventInfo info) {
        android.support.v4.media.a_2.a(obj);
        EventDispatcher.forwardNullListener(obj, info);
    }
}

package app.callbacks;

/**
 * Forwards the same captured flag on every invoke.
 */
public final class ForwarderWithFlag implements util.Listeners.Event {
    public final EventListener.Consumer listener;
    public final boolean enabled;

    public ForwarderWithFlag(EventListener.Consumer consumer, boolean enabled) {
        this.listener = consumer;
        this.enabled = enabled;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener; dispatch passes it last.
        android.support.v4.media.a_2.a(obj);
        EventDispatcher.forwardFlag(this.listener, this.enabled, obj);
    }
}

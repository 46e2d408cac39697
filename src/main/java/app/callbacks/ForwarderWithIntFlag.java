package app.callbacks;

/**
 * The order is count, then flag. ForwarderWithFlagInt takes the reverse, so the two classes are
 * not interchangeable.
 */
public final class ForwarderWithIntFlag implements util.Listeners.Event {
    public final EventListener.Consumer listener;
    public final int count;
    public final boolean enabled;

    public ForwarderWithIntFlag(EventListener.Consumer consumer, int count, boolean enabled) {
        this.listener = consumer;
        this.count = count;
        this.enabled = enabled;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        android.support.v4.media.a_2.a(obj);
        EventDispatcher.forwardIntFlag(this.listener, this.count, this.enabled, obj);
    }
}

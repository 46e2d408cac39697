package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * The order is count, then flag. ForwarderWithFlagInt takes the reverse, so the two classes are
 * not interchangeable.
 */
public final class ForwarderWithIntFlag implements ListenerSet.Event<Object> {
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
        EventDispatcher.forwardIntFlag(this.listener, this.count, this.enabled, obj);
    }
}

package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * The order is flag, then count. This is the reverse of ForwarderWithIntFlag, so keep callers
 * matched to the right class.
 */
public final class ForwarderWithFlagInt implements ListenerSet.Event<Object> {
    public final EventListener.Consumer listener;
    public final boolean enabled;
    public final int count;

    public ForwarderWithFlagInt(EventListener.Consumer consumer, boolean enabled, int count) {
        this.listener = consumer;
        this.enabled = enabled;
        this.count = count;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        EventDispatcher.forwardFlagInt(this.listener, this.enabled, this.count, obj);
    }
}

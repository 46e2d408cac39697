package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Forwards the same captured flag on every invoke.
 */
public final class ForwarderWithFlag implements ListenerSet.Event<Object> {
    public final EventListener.Consumer listener;
    public final boolean enabled;

    public ForwarderWithFlag(EventListener.Consumer consumer, boolean enabled) {
        this.listener = consumer;
        this.enabled = enabled;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener; dispatch passes it last.
        EventDispatcher.forwardFlag(this.listener, this.enabled, obj);
    }
}

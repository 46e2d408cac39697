package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Forwards one captured int, unchecked for range, on every invoke.
 */
public final class ForwarderWithInt implements ListenerSet.Event<Object> {
    public final EventListener.Consumer listener;
    public final int index;

    public ForwarderWithInt(EventListener.Consumer consumer, int index) {
        this.listener = consumer;
        this.index = index;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        EventDispatcher.forwardInt(this.listener, this.index, obj);
    }
}

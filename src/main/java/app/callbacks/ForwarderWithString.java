package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Forwards the same captured text on every invoke, whether it is null or empty.
 */
public final class ForwarderWithString implements ListenerSet.Event<Object> {
    public final EventListener.Consumer listener;
    public final String text;

    public ForwarderWithString(EventListener.Consumer consumer, String text) {
        this.listener = consumer;
        this.text = text;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        EventDispatcher.forwardString(this.listener, this.text, obj);
    }
}

package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;
import data.Sink;

/**
 * The field named dataSpec holds a Sink and is passed to forwardDataSpec unchanged.
 */
public final class ForwarderWithDataSpec implements ListenerSet.Event<Object> {
    public final EventListener.Consumer listener;
    public final Sink dataSpec;

    public ForwarderWithDataSpec(EventListener.Consumer consumer, Sink sink) {
        this.listener = consumer;
        this.dataSpec = sink;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        EventDispatcher.forwardDataSpec(this.listener, this.dataSpec, obj);
    }
}

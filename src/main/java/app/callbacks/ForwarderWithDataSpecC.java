package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;
import data.Sink;

/**
 * Same shape as ForwarderWithDataSpec, but it calls forwardDataSpecC.
 */
public final class ForwarderWithDataSpecC implements ListenerSet.Event<Object> {
    public final EventListener.Consumer listener;
    public final Sink dataSpec;

    public ForwarderWithDataSpecC(EventListener.Consumer consumer, Sink sink) {
        this.listener = consumer;
        this.dataSpec = sink;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        EventDispatcher.forwardDataSpecC(this.listener, this.dataSpec, obj);
    }
}

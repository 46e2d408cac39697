/*
 * Captures an event time and a Sink once, and each time the listener set invokes it hands both,
 * plus the listener it is called with, to EventDispatcher.forwardDataSpec.
 */
package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;
import data.Sink;

public final class ForwarderWithDataSpec implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;
    public final Sink dataSpec;

    public ForwarderWithDataSpec(EventListener.EventTime eventTime, Sink sink) {
        this.eventTime = eventTime;
        this.dataSpec = sink;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        EventDispatcher.forwardDataSpec(this.eventTime, this.dataSpec, obj);
    }
}

/*
 * Stores an event time and a Sink and, on every invoke by the listener set, passes them with the
 * receiving listener last to EventDispatcher.forwardDataSpecB.
 */
package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;
import data.Sink;

public final class ForwarderWithDataSpecB implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;
    public final Sink dataSpec;

    public ForwarderWithDataSpecB(EventListener.EventTime eventTime, Sink sink) {
        this.eventTime = eventTime;
        this.dataSpec = sink;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        EventDispatcher.forwardDataSpecB(this.eventTime, this.dataSpec, obj);
    }
}

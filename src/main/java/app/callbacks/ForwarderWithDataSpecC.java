/*
 * Keeps an event time and a Sink and forwards both, followed by the listener it is invoked with,
 * to EventDispatcher.forwardDataSpecC for every listener.
 */
package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;
import data.Sink;

public final class ForwarderWithDataSpecC implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;
    public final Sink dataSpec;

    public ForwarderWithDataSpecC(EventListener.EventTime eventTime, Sink sink) {
        this.eventTime = eventTime;
        this.dataSpec = sink;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        EventDispatcher.forwardDataSpecC(this.eventTime, this.dataSpec, obj);
    }
}
